/*
 * Removes the digital signature from a signed bookkeeping file on disk and, when that works,
 * resets the record to the generated-for-delivery state and saves it. The signing service supplies
 * the signature list and the original file size, the removal library edits the file, and the
 * outcome goes back as a ResultadoTransmissao with a user message instead of an exception.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.excluir;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.excluir.ExcluirAssinatura;
import br.gov.tordetra.assinatura.excluir.IExcluirAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.io.File;
import java.util.List;

/**
 * Registers this class as version 1 of the exclusion service for module MODULO_GERAL_PVA, from
 * module version 1 to 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleExcluirAssinatura.class, versao = 1)
public class ControleExcluirAssinatura implements IControleExcluirAssinatura {

    @Override
    public ResultadoTransmissao excluirAssinaturaDigital(final Escrituracao escrituracaoAssinada) throws ExcecaoBanco, ExcecaoArquivo, ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinaturaPis {

        ExcluirAssinatura assinatura = new ExcluirAssinatura();
        // The signing service is resolved through the control factory, which picks the
        // implementation of IControleAssinarEscrituracao.
        IControleAssinarEscrituracao ctrlRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);

        boolean assinaturaExcluidaSucesso = false;
        ResultadoTransmissao resultadoProcessamento = new ResultadoTransmissao();
        resultadoProcessamento.setEscrituracao(escrituracaoAssinada);

        List<Assinatura> assinaturas = ctrlRecuperarDadosAssinatura.getAssinaturasDaEscrituracao(escrituracaoAssinada);
        // An empty signature list ends here with failure and the exclude-specific message, before
        // the file is touched.
        if (assinaturas.size() < 1) {
            resultadoProcessamento.setProcessadoComSucesso(false);
            resultadoProcessamento.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS_EXCLUIR.getMensagem());
            return resultadoProcessamento;
        }

        // The removal library gets the file path and the original size reported by the signing
        // service, and answers whether it removed the signature.
        assinaturaExcluidaSucesso = ((IExcluirAssinatura) assinatura).excluirAssinaturaEscrituracao(new File(escrituracaoAssinada.getLocalizacaoArquivo()), ctrlRecuperarDadosAssinatura.getTamanhoArquivoOriginal(escrituracaoAssinada));

        if (assinaturaExcluidaSucesso) {
            escrituracaoAssinada.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
            // Recomputed from the file after removal because its bytes changed, so the stored
            // SHA-1 matches the unsigned file.
            escrituracaoAssinada.setHashArquivoDisco(UtilitarioHash.geraHashSHA1(new File(escrituracaoAssinada.getLocalizacaoArquivo())));
            // The product version is filled only when empty; an existing value is kept.
            if (Campo.verificaVazio(escrituracaoAssinada.getVersaoPge())) {
                escrituracaoAssinada.setVersaoPge(VersaoAplicativo.getVersaoProduto());
            }
            // Saves the state, hash and version changes in one update; without it they stay only
            // in memory.
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracaoAssinada);

            resultadoProcessamento.setProcessadoComSucesso(true);
            resultadoProcessamento.setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_REMOVIDA_SUCESSO.getMensagem());
        } else {

            // A false answer from the removal library gets the generic no-signatures message, not
            // the exclude-specific one.
            resultadoProcessamento.setProcessadoComSucesso(false);
            resultadoProcessamento.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS.getMensagem());
        }

        return resultadoProcessamento;
    }
}
