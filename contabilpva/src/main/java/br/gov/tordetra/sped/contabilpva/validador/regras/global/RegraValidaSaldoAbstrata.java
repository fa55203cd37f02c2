/*
 * Base for balance rules: testarErroAviso runs the generic balance query filtered by a single ID
 * parameter and answers whether it found any record. Each subclass decides what that id is and
 * what a hit means. No extra fields are added to messages.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;

public abstract class RegraValidaSaldoAbstrata extends RegraGlobal {

	protected boolean testarErroAviso(String id, MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia, IOException {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		ArrayList<ParametroCampoValor> lista = new ArrayList<>();
		lista.add(new ParametroCampoValor("ID", id));

		// Only existence matters, so no record is read, and try-with-resources closes the iterator
		// on return or on an exception.
		try(IIteradorRegistro reg = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_SALDO_GENERICA.toString(), lista)) {
			return reg.hasNext();
		}
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}
}
