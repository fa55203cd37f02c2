/*
 * Stores a currency-conversion value in the session under CONVERSAO_MOEDA. The key is first reset
 * to zero. Then a named query runs against the record's table, and each returned row overwrites
 * the key with a BigDecimal read from its first field. The result is zero when the query returns
 * no rows, and otherwise comes from the last row.
 */
package br.gov.tordetra.sped.irpj.validador.sessao;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SessaoConversaoMoeda extends ValidadorAbstrato implements IGravadorSessao {

	@Override
	public void gravarDadosNaSessao(Registro registro) {
		// Resetting first ensures a value left by an earlier call never survives an empty result.
		sessao.putObjetoNaSessao("CONVERSAO_MOEDA", BigDecimal.ZERO);

		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		String query = EnumQueries.REGRA_CALCULA_REAL_CNA_EDICAO.name();

		// The query takes no parameters, so the list stays empty.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		try {
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
					metadadosRegistro, query, parametros);

			// O valor do último registro retornado é o que fica na sessão
			for (Registro conv : registros) {
				sessao.putObjetoNaSessao("CONVERSAO_MOEDA",
						conv.getCampo(0).getBigDecimal(17));
            }

			// The iterator is closed after all rows have been read; a persistence exception from
			// the query or iteration goes to the exception handler instead.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}



}
