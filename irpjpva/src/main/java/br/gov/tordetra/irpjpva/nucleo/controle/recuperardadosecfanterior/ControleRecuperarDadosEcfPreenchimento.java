/*
 * Adds no member and overrides nothing. It reuses ControleRecuperarDadosEcfAnterior as it is and
 * publishes it under IControleRecuperarDadosEcfPreenchimento for general ECF module versions 1
 * through 2.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_ECF", versaoInicial = 1, versaoFinal = 2)
@VersaoServico(interfaceServico = IControleRecuperarDadosEcfPreenchimento.class, versao = 1)
public class ControleRecuperarDadosEcfPreenchimento extends ControleRecuperarDadosEcfAnterior
    implements IControleRecuperarDadosEcfPreenchimento
{
}
