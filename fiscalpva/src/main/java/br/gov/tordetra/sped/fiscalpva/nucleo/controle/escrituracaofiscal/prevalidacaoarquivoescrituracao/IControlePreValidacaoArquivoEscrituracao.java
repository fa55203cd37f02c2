/*
 * Declares the one service contract for pre-validating a fiscal bookkeeping file. It takes an
 * EscrituracaoFiscal and a flag for whether the call happens during transmission, returns a
 * RetornoWSPreValidacao and may throw IOException; the annotations register it under module id
 * MODULO_GERAL_PVA.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;

import java.io.IOException;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de pré-validação de Arquivo de Escrituração Fiscal")
public interface IControlePreValidacaoArquivoEscrituracao {
RetornoWSPreValidacao preValidarArquivoEscrituracao(EscrituracaoFiscal escrituracao, boolean isTransmissao)
		throws IOException;

}
