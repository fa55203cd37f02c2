/*
 * Resolves which bookkeeping descriptor applies, either by period end date or by layout identifier
 * and version, and loads serialized descriptors from classpath resources. One lazily created
 * shared instance is handed out by getSingleton, and a lookup that finds no matching enum entry
 * throws ExcecaoEscrituracaoNaoSuportada.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.vepxml.descritor;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorContribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fachada.FachadaNucleo;

import java.util.Date;

public class ControleObterDescritor {

	private static ControleObterDescritor singleton;

	public static ControleObterDescritor getSingleton() {
		// Created on the first call and reused on every later one.
		if (singleton == null) {
			singleton = new ControleObterDescritor();
		}
		return singleton;
	}
	
	public DescritorEscrituracao getDescritorEscrituracao(Date dataFinal) throws ExcecaoEscrituracaoNaoSuportada {
		EnumXmlDescritorEscrituracao enumDescritor = EnumXmlDescritorEscrituracao.get(dataFinal);
		if (enumDescritor == null) {
			throw FabricaExcecao.getExcecaoEscrituracaoNaoSuportada();
		}
		// Returns the descriptor marked current for the entry matched by the date, not one chosen
		// by version.
		return enumDescritor.getDescritorVigente();
	}

	public DescritorEscrituracao getDescritorEscrituracao(int identificador, int versao) throws ExcecaoEscrituracaoNaoSuportada {
		EnumXmlDescritorEscrituracao enumDescritor = EnumXmlDescritorEscrituracao.get(Integer.valueOf(identificador));
		if (enumDescritor == null) {
			throw FabricaExcecao.getExcecaoEscrituracaoNaoSuportada();
		}
		return enumDescritor.getDescritorPelaVersao(versao);
	}
	
	public DescritorEscrituracao getDescritorContribuinteVersaoAtual() {
		return EnumXmlDescritorContribuinte.getDescritorContribuinteVersaoAtual().getDescritor();
	}
	
	public DescritorEscrituracao getDescritor(String caminhoDescritor) {
		// Callers pass the XML descriptor path and the serialized .obj resource with the same name
		// is read instead, e.g. "/x/desc.xml" becomes "/x/desc.obj"; replace swaps every ".xml"
		// occurrence in the path.
		caminhoDescritor = caminhoDescritor.replace(".xml", ".obj");
		try {
			DescritorEscrituracao descritorEscrituracao = FachadaNucleo.getDescritorEscrituracaoSerializado(ControleObterDescritor.class.getResourceAsStream(caminhoDescritor));
			return descritorEscrituracao;
		} catch (ExcecaoVEP e) {
			// The wrapping exception is thrown without a throws clause, so it must be unchecked
			// and reaches callers without forcing them to catch it.
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		}
	}
}
