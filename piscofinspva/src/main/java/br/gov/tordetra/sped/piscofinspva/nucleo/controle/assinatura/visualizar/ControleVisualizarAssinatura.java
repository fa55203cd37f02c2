/*
 * Shows the digital signature details of a bookkeeping record in a report, after checking that the
 * record's state allows it and that the signature still matches the file. The public method checks
 * the state, extrairAssinatura fetches and validates the signature data through the signing
 * service, and criarParametroRelatorioVisualizarAssinatura copies it into the report entity handed
 * to the user-interaction object. Validation failures surface as ExcecaoAssinaturaPis and end in
 * an error dialog.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.visualizar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoUsuarioVisualizarAssinatura;
import br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.entidade.Assinatura;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleVisualizarAssinatura.class, versao = 1)
public class ControleVisualizarAssinatura implements IControleVisualizarAssinatura {

    @Override
    public void visualizarInformacoesAssinatura(final IInteracaoUsuarioVisualizarAssinatura interacaoUsuario, final Escrituracao escrituracao) throws ExcecaoBanco, ExcecaoAssinaturaPis {
        try {
            // Only signed, view-only and transmitted records go on; any other state gets the
            // invalid-state message and no signature is read.
            if ((escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA) || (escrituracao.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) || (escrituracao.getEstado() == EnumEstadoEscrituracao.TRANSMITIDA)) {
                final DadosAssinatura dadosAssinaturas = extrairAssinatura(escrituracao);
                interacaoUsuario.exibirRelatorioComAssinatura(criarParametroRelatorioVisualizarAssinatura(dadosAssinaturas));
            } else {
                interacaoUsuario.exibirMensagemEstadoEscrituracaoInvalido();
            }
        } catch (final ExcecaoProcessoCanceladoOuFechado fechado) {
            // Processo Cancelado
        } catch (final ExcecaoAssinaturaPis ea) {
            // Every ExcecaoAssinaturaPis caught here, including the not-signed and modified-file
            // ones thrown by extrairAssinatura, is shown with the same signature-data error
            // message.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERR_DADOS_ASS.getMensagem());
        }
    }

    private DadosAssinatura extrairAssinatura(final Escrituracao escrituracao) throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado, ExcecaoArquivo {
        DadosAssinatura dadosAssinaturas;
        // The signing service is resolved through the control factory on each call.
        final IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
        dadosAssinaturas = controleAssinarEscrituracao.recuperarInformacoesAssinatura(escrituracao);

        // Checks run in order and throw on the first failure: no data means unsigned; a failed
        // hash signature or a hash differing from the record's stored hash means the file changed;
        // only then is the signature itself checked.
        if (dadosAssinaturas == null) {
            throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ARQ_NAO_ASS.getMensagem());
        } else if (!dadosAssinaturas.isAssinaturaHashOK() || !dadosAssinaturas.getHashArquivo().equals(escrituracao.getHashArquivo())) {
            throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
        } else if (!dadosAssinaturas.isAssinaturaOK()) {
            throw FabricaExcecao.getExcecaoAssinatura(MensagensSistema.MSG_ERR_DADOS_ASS.getMensagem());
        }
        return dadosAssinaturas;
    }

    /**
     * Builds the report entity field by field; the NI value goes into the CPF/CNPJ field.
     */
    private Assinatura criarParametroRelatorioVisualizarAssinatura(final DadosAssinatura dadosAssinatura) {
        final Assinatura assinatura = new Assinatura();
        assinatura.setAssinaturaOK(dadosAssinatura.isAssinaturaOK());
        assinatura.setCpfCnpj(dadosAssinatura.getNI());
        assinatura.setAutoridadeCertificadoEmissora(dadosAssinatura.getAutoridadeCertificadoEmissora());
        assinatura.setHashArquivo(dadosAssinatura.getHashArquivo());
        assinatura.setNomeSignatarioCertificado(dadosAssinatura.getNomeSignatarioCertificado());
        assinatura.setNumeroSerieCertificado(dadosAssinatura.getNumeroSerieCertificado());
        assinatura.setTipoCertificado(dadosAssinatura.getTipoCertificado());
        assinatura.setValidade(dadosAssinatura.getValidade());
        return assinatura;
    }
}
