/*
 * Declares lookups that take an EscrituracaoFiscal and answer with the report header (Cabecalho),
 * file information (InformacoesArquivo) or footer (Rodape), the footer lookup also receiving the
 * versaoPva string; as written, each method returns null.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.extracaodados;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.Cabecalho;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.InformacoesArquivo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.Rodape;

/**
 * Classe padrão para extrair as infos do cabecalho e rodape
 */
public class ExtratorDadosCabecalhoRodape {

	public Cabecalho getCabecalho(EscrituracaoFiscal escrituracao) {
		return null;
	}

	public InformacoesArquivo getInformacoesArquivo(EscrituracaoFiscal escrituracao) {
		return null;
	}

	public Rodape getRodape(EscrituracaoFiscal escrituracao, String versaoPva) {
		return null;
	}

}
