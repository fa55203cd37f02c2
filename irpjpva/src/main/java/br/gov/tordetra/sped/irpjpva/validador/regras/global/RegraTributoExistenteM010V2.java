/*
 * Same flow as the M010 rule, but runs the REGRA_TRIBUTO_EXISTENTE_M010_V2 query. It reuses the
 * same MSG_TRIBUTO_EXISTENTE_M010 message, so both variants report identically. Each returned row
 * becomes one error located on COD_CTA_B, with that field's value as the message argument. The
 * search runs on the given metadata itself with no parameters.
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

public class RegraTributoExistenteM010V2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		try {
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			// Only the query name differs from the M010 rule. Changing what is flagged therefore
			// means editing the named query, not this class.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_TRIBUTO_EXISTENTE_M010_V2.toString(), new ArrayList<ParametroCampoValor>());
			for (Registro registro : registros) {
				Campo campo = registro.getCampo("COD_CTA_B");
				// The message id is deliberately the non-V2 one. Switching it would change the
				// text users see for this rule.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TRIBUTO_EXISTENTE_M010.name(), registro, campo, null, Arrays.asList(campo.getValor())));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Printed and swallowed, so a failed query looks like a clean run to the caller.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Returns null, so no extra message fields are supplied.
	 */
	public String[] getOutrosCamposMsg(){
		return null;
	}

}
