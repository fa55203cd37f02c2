/*
 * Shows the signature details of an EFD stored inside an OIE file. It takes the configured
 * bookkeeping from the FabricaControle singleton and asks the IControleRecuperarDadosAssinaturaOIE
 * service for signature data at the file's location. It then copies that data into a report
 * Assinatura and passes it to the UI callback. Unlike ControleVisualizarAssinaturaV1, it checks
 * neither the bookkeeping state, the hash nor isAssinaturaOK. A signature that is not OK is
 * therefore still shown, with assinaturaOK false.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinaturaOIE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;

/**
 * Registered as version 1 of IControleVisualizarAssinaturaEFDnaOIE, for module versions 1 through
 * 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleVisualizarAssinaturaEFDnaOIE.class, versao = 1)
public class ControleVisualizarAssinaturaEFDnaOIE implements IControleVisualizarAssinaturaEFDnaOIE {

	@Override
	public void visualizarInformacoesAssinatura(IInteracaoUsuarioVisualizarAssinatura interacaoUsuario) throws ExcecaoSistema, ExcecaoBanco {
		// A cancelled or closed process ends quietly with nothing shown and no state changed.
		// ExcecaoSistema raised inside, such as the not-signed case, is not caught here and
		// reaches the caller.
		try {
			EscrituracaoFiscal escrituracao = FabricaControle.getSingleton().getEscrituracaoConfigurada();
	        DadosAssinatura dadosAssinaturas = extrairAssinatura(escrituracao);
			interacaoUsuario.exibirRelatorioComAssinatura(criarParametroRelatorioVisualizarAssinatura(dadosAssinaturas));
		} catch (ExcecaoProcessoCanceladoOuFechado fechado) {
			//Não faz nada, sem alteração de estado
		} catch (ExcecaoAssinatura ea) {
			// The ExcecaoAssinatura is kept as the cause of the wrapping ExcecaoSistema.
			throw new ExcecaoSistema(MensagensSistema.MSG_ERR_DADOS_ASS.getMensagem ( ), ea);
		}
	}

	/**
	 * Extrai as informações de assinatura do arquivo
	 */
	private DadosAssinatura extrairAssinatura(EscrituracaoFiscal escrituracao)  throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado,
	                                                                               	   ExcecaoArquivo, ExcecaoSistema {
	    IControleRecuperarDadosAssinaturaOIE controleRecuperarDadosAssinatura = FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinaturaOIE.class);
	    DadosAssinatura dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturaEFDnaOIE(escrituracao.getLocalizacaoArquivo());
	    // A null result means the file carries no signature, which is reported with the not-signed
	    // message.
	    if (dadosAssinaturas == null) {
	        throw new ExcecaoSistema(MensagensSistema.MSG_ARQ_NAO_ASS.getMensagem ( ));
	    }
	    return dadosAssinaturas;
	}

	/**
	 * Monta o parâmetro do relatório com os dados da assinatura
	 */
    private Assinatura criarParametroRelatorioVisualizarAssinatura(DadosAssinatura dadosAssinatura) {
    	// Straight field-by-field copy. The signer identifier goes into the CPF/CNPJ field of the
    	// report entity.
    	Assinatura assinatura = new Assinatura();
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
