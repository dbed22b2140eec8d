#version 330 core
layout(std140) uniform SP_Data { ivec4 sp_values[4]; };
in vec3 Position;
flat out int value;
void main() { value = sp_values[0].x; gl_Position = vec4(Position, 1.0); }
