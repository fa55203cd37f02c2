/*
 * Shows the signature data of a bookkeeping file to the user. It acts only when the file is in the
 * ASSINADA, SOMENTE_VISUALIZACAO or TRANSMITIDA state; otherwise it asks the user interface to
 * report an invalid state. It reads every signature record through the signature-controller
 * service. It rejects the file if no record exists, or if any record fails its hash or signature
 * check. It copies the first record into an Assinatura and hands it to the user interface.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.entidade.Assinatura;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.entidade.IInteracaoUsuarioVisualizarAssinatura;

import java.util.List;

/**
 * Registers this class as version 1 of IControleVisualizarAssinatura, for module versions 1
 * through 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleVisualizarAssinatura.class, versao = 1)
public class ControleVisualizarAssinatura implements IControleVisualizarAssinatura {

	/**
	 * Metodo responsavel por receber a escrituracao e recuperar os dados das assinaturas catalogados na estrutura da entidade argumento
	 * Estes dados sao convertidos no parametro do relatorio
	 * Depois disso a interface do usuario vai exibir.
	 * 
	 * @param interacaoUsuario
	 * @param escrituracao
	 * @throws ExcecaoBanco
	 * @throws ExcecaoAssinatura
	 */
	@Override
	public void visualizarInformacoesAssinatura(IInteracaoUsuarioVisualizarAssinatura interacaoUsuario, Escrituracao escrituracao) throws ExcecaoBanco, ExcecaoAssinatura {
		try {
			if ((escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA) || (escrituracao.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)|| (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA)) {
				DadosAssinatura dadosAssinaturas = extrairAssinatura(escrituracao);
				interacaoUsuario.exibirRelatorioComAssinatura(criarParametroRelatorioVisualizarAssinatura(dadosAssinaturas));
			} else {
				interacaoUsuario.exibirMensagemEstadoEscrituracaoInvalido();
			}
		} catch (ExcecaoProcessoCanceladoOuFechado fechado) {
		} catch (ExcecaoAssinatura e) {
			// Every ExcecaoAssinatura, including the specific ones from extrairAssinatura, is
			// rethrown with the generic signature-data message, and the original is kept as the
			// cause.
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ERR_DADOS_ASS.getMensagem(), e);
		}
	}

	private DadosAssinatura extrairAssinatura(Escrituracao escrituracao) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {
		List<DadosAssinatura> dadosAssinaturas;
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		dadosAssinaturas = controleAssinarEscrituracao.recuperarInformacoesAssinaturas(escrituracao,false);
		// A null or empty list means the file is treated as unsigned.
		if (dadosAssinaturas == null || dadosAssinaturas.size()<1) {
			throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ARQ_NAO_ASS.getMensagem());
		}
		// Checks every record, in order: first the hash signature and the match with the file's
		// unsigned hash, which raise the "file modified" message, then the signature itself. The
		// first failing record stops the loop.
		for (DadosAssinatura da : dadosAssinaturas) {
			if (!da.isAssinaturaHashOK() || ! da.getHashArquivo().equals(escrituracao.getHashArquivoSemAssinatura()) ) {
				throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
			}
			if (!da.isAssinaturaOK()) {
				throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ERR_DADOS_ASS.getMensagem());
			}
		}
		// Only the first record is shown, even though all of them were checked.
		return dadosAssinaturas.get(0);
	}

	/**
	 * Copies seven fields into a new Assinatura. Fields of DadosAssinatura not listed here do not
	 * reach the screen.
	 */
	private Assinatura criarParametroRelatorioVisualizarAssinatura(DadosAssinatura dadosAssinatura) {
		Assinatura assinatura = new Assinatura();
		assinatura.setAssinaturaOK(dadosAssinatura.isAssinaturaOK());
		assinatura.setAutoridadeCertificadoEmissora(dadosAssinatura.getAutoridadeCertificadoEmissora());
		assinatura.setHashArquivo(dadosAssinatura.getHashArquivo());
		assinatura.setNomeSignatarioCertificado(dadosAssinatura.getNomeSignatarioCertificado());
		assinatura.setNumeroSerieCertificado(dadosAssinatura.getNumeroSerieCertificado());
		assinatura.setTipoCertificado(dadosAssinatura.getTipoCertificado());
		assinatura.setValidade(dadosAssinatura.getValidade());
		return assinatura;
	}

}
