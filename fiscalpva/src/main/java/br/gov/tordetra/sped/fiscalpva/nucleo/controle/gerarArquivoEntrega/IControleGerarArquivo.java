/*
 * Service contract for writing a fiscal bookkeeping out to a given path while reporting to an
 * IMostrarProgresso, tagged with the Servico and ModuloQueUtilizaServico annotations. Every method
 * takes the same bookkeeping, path and progress reporter.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoProcessamentoMultiplo;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de geração de arquivo para entrega")
public interface IControleGerarArquivo {

    /**
     * Reports the outcome as a single boolean. gerarArquivoParaEntrega below takes the same inputs
     * and returns a RetornoProcessamentoMultiplo instead.
     */
    boolean gerarArquivoEntrega(EscrituracaoFiscal escrituracao, String caminhoArquivoEntrega, IMostrarProgresso interacao);
    
    RetornoProcessamentoMultiplo gerarArquivoParaEntrega(EscrituracaoFiscal escrituracao, String caminhoArquivoEntrega, IMostrarProgresso interacao);

    /**
     * Export counterpart to the generation pair above, with the same split between a boolean
     * result and a RetornoProcessamentoMultiplo.
     */
    boolean exportarArquivo(EscrituracaoFiscal escrituracao, String caminhoArquivoEntrega, IMostrarProgresso interacao);
    
    RetornoProcessamentoMultiplo exportarMultiplosArquivos(EscrituracaoFiscal escrituracao, String caminhoArquivoEntrega, IMostrarProgresso interacao);
    
    /**
     * Gerar o arquivo em memória do documento pre validacao.
     */
    boolean gerarEmMemoriaArquivoMoldePreValidacao(EscrituracaoFiscal escrituracao, String caminhoArquivoEntrega, IMostrarProgresso interacao);
    
}
