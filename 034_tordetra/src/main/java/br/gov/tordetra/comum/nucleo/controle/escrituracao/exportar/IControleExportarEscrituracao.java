package br.gov.tordetra.comum.nucleo.controle.escrituracao.exportar;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoExportacao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;

/** Exportação de uma escrituração para arquivo texto. */
public interface IControleExportarEscrituracao {

	/** Grava a escrituração em caminhoDestino e devolve o caminho gravado. */
	String exportarEscrituracao(IEscrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso)
			throws ExcecaoExportacao;
}
