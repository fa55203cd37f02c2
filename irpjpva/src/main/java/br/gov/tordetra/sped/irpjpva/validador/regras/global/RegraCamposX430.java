/*
 * Builds one validation error for every record that the stored query REGRA_CAMPOS_X430 returns,
 * and runs once all records have been read. validarRegistro runs the query through the registry
 * DAO taken from the inherited persistencia, and getInconsistencia turns each hit into an error
 * tied to the record's REG field. The query alone decides which records are wrong; this class only
 * reports them.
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra que gera um erro para cada registro retornado pela consulta REGRA_CAMPOS_X430.
 */
public class RegraCamposX430 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Receives the metadata of the record type under check and returns an empty list when the
	 * query finds nothing.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> erros = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			// The parameter list is null here, so no values are bound into the query.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadados, EnumQueries.REGRA_CAMPOS_X430.toString(),null);
			
			for (Registro registro : registros) {
				erros.add(getInconsistencia(registro));		
			}
			
			// Closes the iterator after every hit has become an error. On
			// ExcecaoAcessoPersistencia only the stack trace is printed, and the errors gathered
			// so far are returned.
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return erros;
	}

	/**
	 * Obtém um erro de campo, utilizando o registro passado.
	 * @param registro
	 * @return
	 */
	public Inconsistencia getInconsistencia(Registro registro) {		
		// The message is the enum constant's name, used as a key, not a resolved text.
		String msg = MensagensValidador.MSG_REGRA_CAMPOS_X430.name();
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, null);
	}
	
	/**
	 * Returns null, so the message takes no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
