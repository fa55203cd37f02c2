/*
 * Declares a service interface with no methods, which the annotations below tie to the
 * MODULO_DESCRITOR_ESCRITURACAO module and describe in Portuguese.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;

@ModuloQueUtilizaServico(id = "MODULO_DESCRITOR_ESCRITURACAO")
@Servico(descricaoServico = "Controle de recuperação de dados de ECF anterior para pré-preenchimento")
public interface IControleRecuperarDadosEcfPreenchimento
{
}
