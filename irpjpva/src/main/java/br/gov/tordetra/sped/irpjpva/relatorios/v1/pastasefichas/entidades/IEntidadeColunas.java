package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

/**
 * <p>A interface {@code IEntidadeColunas} é a interface genérica para trabalhar com 
 * entidades que tem um codigo no cabecalho e diferentes numeros de colunas.</p>
 * 
 */
public interface IEntidadeColunas {
	
	
	/**
	 * <p>Método para inserir o Titulo do relatório.</p>
	 */
	public void setTituloRelatorio(String titulo);	
	
	
}
