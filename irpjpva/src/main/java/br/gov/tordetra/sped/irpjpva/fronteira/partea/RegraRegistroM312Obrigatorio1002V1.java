/*
 * Keeps every check, parameter and message of RegraRegistroM312Obrigatorio and changes only the
 * query id, so validarImplementado runs the 1002_V1 edition query against M030 instead of the base
 * one.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

public class RegraRegistroM312Obrigatorio1002V1 extends RegraRegistroM312Obrigatorio {

	public RegraRegistroM312Obrigatorio1002V1(DescritorEscrituracao descritor, IPersistencia persistencia, SessaoVep sessao) {
		super(descritor, persistencia, sessao);
	}
	
	@Override
	public String getIdQuery() {
		return EnumQueries.REGRA_REGISTRO_M312_M362_OBRIGATORIO_EDICAO_1002_V1.toString();
	}
}
