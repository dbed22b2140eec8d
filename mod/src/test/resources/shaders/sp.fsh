#version 330 core
layout(std140) uniform SP_Data { ivec4 sp_values[4]; };
flat in int value;
out vec4 color;
void main() { color = vec4(float(value + sp_values[0].y), 0.0, 0.0, 1.0); }
