package br.gov.tordetra.comum.nucleo.controle.escrituracao.exportar;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoExportacao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;

/** Exportação de uma escrituração para arquivo texto. */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Controle de exportação da Escrituração")
public interface IControleExportarEscrituracao {

	/** Grava a escrituração em caminhoDestino e devolve o caminho gravado. */
	String exportarEscrituracao(IEscrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso)
			throws ExcecaoExportacao;
}
