/*
 * Shows the configured bookkeeping's signature details, but only in states ASSINADA,
 * SOMENTE_VISUALIZACAO or TRANSMITIDA; any other state makes the callback show an invalid-state
 * message. For an accepted state, it reads the signature data through the
 * IControleRecuperarDadosAssinatura service. It rejects that data when it is missing, when the
 * hash signature fails, when the signed hash differs from the bookkeeping's own hash, or when the
 * signature is not OK. Data that passes is copied into a report Assinatura for the UI.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;

/**
 * Classe responsável por realizar a lógica de negócio para exibir informações de assinatura do
 * arquivo de escrituração.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleVisualizarAssinatura.class, versao = 1)
public class ControleVisualizarAssinaturaV1 implements IControleVisualizarAssinatura {

	/**
	 * Cancellation is swallowed, and ExcecaoSistema from the checks propagates unchanged.
	 */
	@Override
	public void visualizarInformacoesAssinatura(IInteracaoUsuarioVisualizarAssinatura interacaoUsuario) throws ExcecaoSistema, ExcecaoBanco {
		try {
			EscrituracaoFiscal escrituracao = FabricaControle.getSingleton().getEscrituracaoConfigurada();
			// Enum constants are compared by reference. A null state matches none of the three and
			// leads to the invalid-state message.
			if((escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA)||(escrituracao.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)||(escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA)){
				DadosAssinatura dadosAssinaturas = extrairAssinatura(escrituracao);
				interacaoUsuario.exibirRelatorioComAssinatura(criarParametroRelatorioVisualizarAssinatura(dadosAssinaturas));
			} else {
				// No signature data is read in this branch.
				interacaoUsuario.exibirMensagemEstadoEscrituracaoInvalido();
			}
		} catch (ExcecaoProcessoCanceladoOuFechado fechado) {
			//Não faz nada, sem alteração de estado
		} catch (ExcecaoAssinatura ea) {
			// This also covers the ExcecaoAssinatura that extrairAssinatura throws when
			// isAssinaturaOK is false, so a bad signature surfaces as ExcecaoSistema with
			// MSG_ERR_DADOS_ASS and the original as cause.
			throw new ExcecaoSistema(MensagensSistema.MSG_ERR_DADOS_ASS.getMensagem ( ), ea);
		}
	}

	/**
	 * Extrai as informações de assinatura do arquivo
	 */
	private DadosAssinatura extrairAssinatura(EscrituracaoFiscal escrituracao)  throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado,
	                                                                               	   ExcecaoArquivo, ExcecaoSistema {
	    // The service comes from the factory on each call; no reference is cached in this class.
	    IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);
	    DadosAssinatura dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(escrituracao.getLocalizacaoArquivo());
	    if (dadosAssinaturas == null) {
	        throw new ExcecaoSistema(MensagensSistema.MSG_ARQ_NAO_ASS.getMensagem ( ));
	    }
	    // The hash checks run before the isAssinaturaOK check, so a hash mismatch is reported as
	    // MSG_ARQUIVO_MODIFICADO rather than as a signature data error. For example, if the signed
	    // hash differs from escrituracao.getHashArquivo(), this throws even when the signature
	    // itself is valid.
	    if (!dadosAssinaturas.isAssinaturaHashOK() || ! dadosAssinaturas.getHashArquivo().equals(escrituracao.getHashArquivo())){
	    	throw new ExcecaoSistema(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem ( ));
	    }
	    // Throws ExcecaoAssinatura instead of ExcecaoSistema, so the caller's catch wraps it with
	    // MSG_ERR_DADOS_ASS.
	    if (!dadosAssinaturas.isAssinaturaOK()){
	    	throw new ExcecaoAssinatura(MensagensSistema.MSG_ERR_DADOS_ASS.getMensagem ( ));
	    }
	    return dadosAssinaturas;
	}

	/**
	 * Monta o parâmetro do relatório com os dados da assinatura
	 */
    private Assinatura criarParametroRelatorioVisualizarAssinatura(DadosAssinatura dadosAssinatura) {
    	Assinatura assinatura = new Assinatura();
    	// Always true here, since extrairAssinatura returns only data whose isAssinaturaOK is
    	// true.
    	assinatura.setAssinaturaOK(dadosAssinatura.isAssinaturaOK());
    	assinatura.setCpfCnpj(dadosAssinatura.getIdentificador());
    	assinatura.setAutoridadeCertificadoEmissora(dadosAssinatura.getAutoridadeCertificadoEmissora());
    	assinatura.setHashArquivo(dadosAssinatura.getHashArquivo());
    	assinatura.setNomeSignatarioCertificado(dadosAssinatura.getNomeSignatarioCertificado());
    	assinatura.setNumeroSerieCertificado(dadosAssinatura.getNumeroSerieCertificado());
    	assinatura.setTipoCertificado(dadosAssinatura.getTipoCertificado());
    	assinatura.setValidade(dadosAssinatura.getValidade());
        return assinatura;
    }

}
