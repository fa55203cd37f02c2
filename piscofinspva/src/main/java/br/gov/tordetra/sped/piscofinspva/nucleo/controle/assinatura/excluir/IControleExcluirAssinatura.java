/*
 * Declares the service contract for removing the signature from a bookkeeping file, annotated so
 * the version-control framework can offer it to module MODULO_GERAL_PVA.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.excluir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de exclusão da assinatura do arquivo de escrituração")
public interface IControleExcluirAssinatura {

    /**
     * Returns a result whose success flag and message describe the outcome; the declared
     * exceptions cover database, file, signature and cancelled-process failures.
     */
    ResultadoTransmissao excluirAssinaturaDigital(Escrituracao escrituracaoAssinada) throws ExcecaoBanco, ExcecaoArquivo, ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinaturaPis;
}
