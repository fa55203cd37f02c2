/*
 * Declares the service that brings an escrituração in from a file: a full import that yields an
 * Escrituracao, and a block-level import that loads chosen blocks into an existing one and returns
 * a ResultadoValidacao.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.util.List;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de importação de escrituração")
public interface IControleImportarEscrituracao {
	/**
	 * numeroDaImportacao and totalDeImportacoesASeremExecutadas place this file within a batch for
	 * progress reporting; the table selector and transfer monitor are passed through for table
	 * updates.
	 */
	public Escrituracao importarEscrituracao(String caminhoCompletoArquivo, IInteracaoImportacaoEscrituracao interacaoImportarEscrituracao, IMostrarProgresso mostrarProgresso, int numeroDaImportacao, int totalDeImportacoesASeremExecutadas, ISeletorTabelasAtualizar seletorTabelasAtualizar, IMonitorTransferenciaTabela monitorTransferenciaTabela) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoAssinatura;

	/**
	 * Unlike the full import it declares no checked exceptions, so its outcome travels in the
	 * returned ResultadoValidacao; blocos lists what to bring in.
	 */
	public ResultadoValidacao importarBlocosEscrituracao(String caminhoCompletoArquivo, Escrituracao escrituracao, IInteracaoImportacaoEscrituracao interacaoImportarEscrituracao, IMostrarProgresso mostrarProgresso, int numeroDaImportacao, int totalDeImportacoesASeremExecutadas, List<BlocoAImportar> blocos);
}
