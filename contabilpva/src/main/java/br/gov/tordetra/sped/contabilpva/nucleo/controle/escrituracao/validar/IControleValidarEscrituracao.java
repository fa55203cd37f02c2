package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.validar;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

/**
 * Interface para o serviço de controle de validar escrituracao
 *
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de validação de escrituração")
public interface IControleValidarEscrituracao {

	/**
	 * Validar escrituracao.
	 *
	 * @param escrituracao O objeto {@link Escrituracao}
	 * @param interacao O objeto {@link IInteracaoImportacaoEscrituracao}
	 * @param mostrarProgresso O objeto {@link IMostrarProgresso}
	 * @param maximoErros O numero maximo de erros
	 * @param maximoAdvertencias O numero maximo de advertencias
	 * @param sessao sessao vep
	 * @return the o objeto {@link ResultadoValidacao}
	 * @throws ExcecaoBanco O erro caso ocorra algum problema de banco de dados
	 */
	public ResultadoValidacao validarEscrituracao(Escrituracao escrituracao,
			IInteracaoImportacaoEscrituracao interacao, IMostrarProgresso mostrarProgresso,
			int maximoErros, int maximoAdvertencias, ISeletorTabelasAtualizar seletorTabelas,
			IMonitorTransferenciaTabela monitorTransferencia, SessaoVep sessao) throws ExcecaoBanco;

}
