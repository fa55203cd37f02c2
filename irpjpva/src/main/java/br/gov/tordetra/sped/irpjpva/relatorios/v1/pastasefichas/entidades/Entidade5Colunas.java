package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>A classe {@code Entidade5Colunas} representa uma entidade genérica com
 * 5 colunas para auxiliar na criação do conteúdo do PDF .</p>
 * 
 */
public class Entidade5Colunas implements IEntidadeColunas {
	
	/**
	 * <p>String contendo o titulo da entidade.</p>
	 */
	private String tituloRelatorio;
	/**
	 * <p>String contendo o titulo da primeira coluna.</p>
	 */
	private String tituloColuna1;
	/**
	 * <p>String contendo o titulo da segunda coluna.</p>
	 */
	private String tituloColuna2;
	/**
	 * <p>String contendo o titulo da terceira coluna.</p>
	 */
	private String tituloColuna3;
	/**
	 * <p>String contendo o titulo da quarta coluna.</p>
	 */
	private String tituloColuna4;
	/**
	 * <p>String contendo o titulo da quinta coluna.</p>
	 */
	private String tituloColuna5;
	/**
	 * <p>ResultSet contendo a resposta de uma query JDBC.</p>
	 */
	private ResultSet rs_Entidade; 
	
	/**
	 * <p>List contendo Pojos de 5 colunas.</p>
	 */
	private List<pojo5Colunas> listaPojos = new ArrayList<pojo5Colunas>();

	
	/**
	 * <p>Método para recuperar o Titulo da 1ª coluna.</p>
	 * 
	 * @return String - O titulo da 1ª coluna.
	 */
	public String getTituloColuna1() {
		return tituloColuna1;
	}
	
	/**
	 * <p>Método para alterar o Titulo da 1ª coluna.</p>
	 */
	public void setTituloColuna1(String value) {
		tituloColuna1 = value;
	}
	
	/**
	 * <p>Método para recuperar o Titulo da 2ª coluna.</p>
	 * 
	 * @return String - O titulo da 2ª coluna.
	 */
	public String getTituloColuna2() {
		return tituloColuna2;
	}
	
	/**
	 * <p>Método para alterar o Titulo da 2ª coluna.</p>
	 */
	public void setTituloColuna2(String value) {
		tituloColuna2 = value;
	}
	
	/**
	 * <p>Método para recuperar o Titulo da 3ª coluna.</p>
	 * 
	 * @return String - O titulo da 3ª coluna.
	 */
	public String getTituloColuna3() {
		return tituloColuna3;
	}
	
	/**
	 * <p>Método para alterar o Titulo da 3ª coluna.</p>
	 */
	public void setTituloColuna3(String value) {
		tituloColuna3 = value;
	}
	
	/**
	 * <p>Método para recuperar o Titulo da 4ª coluna.</p>
	 * 
	 * @return String - O titulo da 4ª coluna.
	 */
	public String getTituloColuna4() {
		return tituloColuna4;
	}
	
	/**
	 * <p>Método para alterar o Titulo da 4ª coluna.</p>
	 */
	public void setTituloColuna4(String value) {
		tituloColuna4 = value;
	}
	
	/**
	 * <p>Método para recuperar o Titulo da 5ª coluna.</p>
	 * 
	 * @return String - O titulo da 5ª coluna.
	 */
	public String getTituloColuna5() {
		return tituloColuna5;
	}
	
	/**
	 * <p>Método para alterar o Titulo da 5ª coluna.</p>
	 */
	public void setTituloColuna5(String value) {
		tituloColuna5 = value;
	}
	
	/**
	 * <p>Método para recuperar o Titulo do relatório.</p>
	 * 
	 * @return String - O titulo do relatório.
	 */
	public String getTituloRelatorio() {
		return tituloRelatorio;
	}
	
	
	/**
	 * <p>Método para alterar o Titulo do relatório.</p>
	 */
	@Override
	public void setTituloRelatorio(String tituloRelatorio) {
		this.tituloRelatorio = tituloRelatorio;
	}
	
	/**
	 * <p>Método para recuperar o resultSet contendo os dados do SELECT.</p>
	 * 
	 * @return ResultSet - contendo os dados do SELECT.
	 */
	public ResultSet getRs_Entidade() {
		return rs_Entidade;
	}
	
	/**
	 * <p>Método para inserir o resultSet contendo os dados do SELECT.</p>
	 */
	public void setRs_Entidade(ResultSet rs_Entidade) {
		// Only the reference is stored. This class never reads, advances or closes the ResultSet,
		// so its owner stays responsible for closing it.
		this.rs_Entidade = rs_Entidade;
	}
	
	/**
	 * <p>Método para recuperar a lista de Pojos de 5 Colunas.</p>
	 * 
	 * @return List<pojo5Colunas> -  a lista de Pojos de 5 Colunas.
	 */
	public List<pojo5Colunas> getListaPojos() {
		// Returns the live list, not a copy, so rows added by a caller go straight into this
		// entity.
		return listaPojos;
	}
	
	/**
	 * <p>Método para preencher a lista de Pojos de 5 Colunas.</p>
	 */
	public void setListaPojos(List<pojo5Colunas> listaPojos) {
		// Replaces the list reference. A null value is accepted and will then come back from
		// getListaPojos.
		this.listaPojos = listaPojos;
	}


}
