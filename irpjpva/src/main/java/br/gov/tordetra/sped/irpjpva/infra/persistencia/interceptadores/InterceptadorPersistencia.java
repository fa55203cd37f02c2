/*
 * Extends the default persistence interceptor so that, once persistence is created, two extra
 * tables are built by running named queries through the inherited dao. The totalizer hook here
 * does nothing.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.interceptadores;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.persistenciabd.interceptador.InterceptadorPersistenciaPadrao;

import java.util.ArrayList;
import java.util.List;

public class InterceptadorPersistencia extends InterceptadorPersistenciaPadrao {

	protected void incrementaTotalizadores(Registro registro, TipoIncremento tipoIncremento) throws ExcecaoAcessoPersistencia {

	}

	@Override
	public void posCriarPersistencia() throws ExcecaoAcessoPersistencia {

		// One empty parameter list serves both statements, since the queries are looked up only by
		// enum name.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// If this statement throws, the second table is not created.
		dao.executarAlteracao(EnumQueries.CRIAR_TABELA_INCONSISTENCIA_ECD.name(), parametros);
		dao.executarAlteracao(EnumQueries.CRIAR_TABELA_ASSINANTE.name(), parametros);

	}

}
