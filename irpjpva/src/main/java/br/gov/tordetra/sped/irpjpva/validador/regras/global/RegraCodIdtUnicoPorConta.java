/*
 * Reports an error for every row returned by a stored query, and runs only once all registers have
 * been read. validarRegistro runs the REGRA_COD_IDT_UNICO_POR_CONTA query with an empty parameter
 * list. It turns each row into an inconsistency through getInconsistencia and then closes the
 * iterator. Each error is built at parent level and is tied to the literal "J053".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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
import java.util.List;

public class RegraCodIdtUnicoPorConta extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			// The query gets the parent register's metadata, not the metadata being validated, so
			// each returned row is handled as a parent record.
			registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_COD_IDT_UNICO_POR_CONTA.toString(), parametros);
			for(Registro registro : registros){
			 	inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COD_IDT_UNICO_POR_CONTA.name();
		// getErroPai, not getErro, is used, and no field is named for the error.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "J053" );		
	}

	/**
	 * Returns null, so no extra fields are added to the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
