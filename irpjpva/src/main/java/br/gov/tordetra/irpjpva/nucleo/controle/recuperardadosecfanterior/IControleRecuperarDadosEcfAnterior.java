/*
 * Declares no methods. It is the service type under which the V3 and V4 controls register, each by
 * its own version number.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;

@ModuloQueUtilizaServico(id = "MODULO_DESCRITOR_ESCRITURACAO")
@Servico(descricaoServico = "Controle de recuperação de dados de ECF anterior")
public interface IControleRecuperarDadosEcfAnterior {}
