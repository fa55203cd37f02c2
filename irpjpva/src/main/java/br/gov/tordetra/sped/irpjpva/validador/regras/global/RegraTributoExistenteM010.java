/*
 * Flags as errors the rows returned by the named query REGRA_TRIBUTO_EXISTENTE_M010. The query
 * runs directly on the metadata given, not on its parent. Each error points at the row's COD_CTA_B
 * field and passes that field's value as the single message argument. Nothing is written
 * elsewhere, so the returned list is the rule's only output.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraTributoExistenteM010 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		try {
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			// A fresh empty parameter list is passed, so the named query needs no bound values.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_TRIBUTO_EXISTENTE_M010.toString(), new ArrayList<ParametroCampoValor>());
			for (Registro registro : registros) {
				Campo campo = registro.getCampo("COD_CTA_B");
				// Arrays.asList wraps the account value so the message can show it. A row from
				// this query must carry COD_CTA_B, or getValor fails on null.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TRIBUTO_EXISTENTE_M010.name(), registro, campo, null, Arrays.asList(campo.getValor())));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence errors are printed only. The list returned holds whatever was added
			// before the failure.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Returns null, so this rule has no extra message fields.
	 */
	public String[] getOutrosCamposMsg(){
		return null;
	}

}
