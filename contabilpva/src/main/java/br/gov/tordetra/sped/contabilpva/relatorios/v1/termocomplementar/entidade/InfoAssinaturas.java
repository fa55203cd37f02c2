/*
 * A mutable holder for signature data: a count, tag names, long start and end arrays, a list of
 * DadosAssinatura and a fully-signed flag. The setters store the given array and list references
 * as they are. Nothing here keeps the count and the array lengths in step with each other.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.entidade;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;

import java.util.List;

/**
 * Classe que simula uma estrutura de dados com informações relativas às assinaturas digitais
 * 
 */

public class InfoAssinaturas {
	
	private int numeroAssinaturas;
	
	private String[] nomeTags;
	
	/**
	 * Stays null until setListaAssinaturas is called, so readers must handle a null list.
	 */
	private List<DadosAssinatura> listaAssinaturas =null;
	
	private long[] inicios;
	
	private long[] finais;
	
	/**
	 * Starts false and changes only through its setter.
	 */
	private boolean totalmenteAssinado = false;

	public boolean isTotalmenteAssinado() {
		return totalmenteAssinado;
	}

	public void setTotalmenteAssinado(boolean totalmenteAssinado) {
		this.totalmenteAssinado = totalmenteAssinado;
	}

	public long[] getFinais() {
		return finais;
	}

	public void setFinais(long[] finais) {
		this.finais = finais;
	}

	public long[]  getInicios() {
		return inicios;
	}

	public void setInicios(long[]  inicios) {
		this.inicios = inicios;
	}

	public String[] getNomeTags() {
		return nomeTags;
	}

	public void setNomeTags(String[] nomeTags) {
		this.nomeTags = nomeTags;
	}

	public int getNumeroAssinaturas() {
		return numeroAssinaturas;
	}

	public void setNumeroAssinaturas(int numeroAssinaturas) {
		this.numeroAssinaturas = numeroAssinaturas;
	}

	public List<DadosAssinatura> getListaAssinaturas() {
		return listaAssinaturas;
	}

	public void setListaAssinaturas(List<DadosAssinatura> listaAssinaturas) {
		this.listaAssinaturas = listaAssinaturas;
	}
	
}
