/*
 * A mutable holder for one record: five string fields and a list of Inconsistencia objects, read
 * and written through plain getters and setters. Every field is null until its setter runs, and no
 * setter validates its input.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.resultadobatimentocontas.entidades;

import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;

public class RegI012 {

	private String ID;
	private String NUM_ORD;
	private String NAT_LIVRO;
	private String TIPO;
	private String COD_HASH_AUX;
	/**
	 * The setter keeps the caller's list reference itself, so later changes to that list show
	 * through the getter.
	 */
	private List<Inconsistencia> listaInconsistencia;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNUM_ORD() {
		return NUM_ORD;
	}

	public void setNUM_ORD(String nUM_ORD) {
		NUM_ORD = nUM_ORD;
	}

	public String getNAT_LIVRO() {
		return NAT_LIVRO;
	}

	public void setNAT_LIVRO(String nAT_LIVRO) {
		NAT_LIVRO = nAT_LIVRO;
	}

	public String getTIPO() {
		return TIPO;
	}

	public void setTIPO(String tIPO) {
		TIPO = tIPO;
	}

	public String getCOD_HASH_AUX() {
		return COD_HASH_AUX;
	}

	public void setCOD_HASH_AUX(String cOD_HASH_AUX) {
		COD_HASH_AUX = cOD_HASH_AUX;
	}

	public List<Inconsistencia> getListaInconsistencia() {
		return listaInconsistencia;
	}

	public void setListaInconsistencia(List<Inconsistencia> listaInconsistencia) {
		this.listaInconsistencia = listaInconsistencia;
	}

}
