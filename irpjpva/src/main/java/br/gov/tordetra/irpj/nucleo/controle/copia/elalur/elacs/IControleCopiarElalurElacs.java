/*
 * Empty service interface for the ECF module; the implementing classes declare the descriptor
 * versions they serve and supply the copy operations.
 */
package br.gov.tordetra.irpj.nucleo.controle.copia.elalur.elacs;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_ECF")
@Servico(descricaoServico = "Controle de Cópia de E-Lalur para E-Lacs")
public interface IControleCopiarElalurElacs {
}
