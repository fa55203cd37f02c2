/*
 * Works in two steps, using the DAO from persistencia and the register metadata that descritor
 * looks up by name. It first runs an existence lookup for a C500 with IND_OPER equal to "1". Only
 * when that lookup finds a record does it scan the C600 records, turning each one into an error
 * through getInconsistencia. Persistence and corrupt-record exceptions are printed, and whatever
 * list was collected up to that point is returned, so neither exception reaches the caller.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * Regra que verifica a existência dos registros C600.
 * Gera uma inconsistência para cada registro C600 quando existir pelo menos um registro C500 com IND_OPER = “1”.
 */
public class RegraExistenciaC600 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("IND_OPER", "1", EnumComparadores.IGUAL);
			// Only null versus non-null matters here; the found C500's contents are never read.
			Registro registroC500 = registroDAO.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("C500"), Arrays.asList(filtro));
			if (registroC500 != null) {
				// A null filter list selects every C600. For example, one C500 with IND_OPER "1"
				// and three C600 records yield three inconsistencies, while with no such C500 the
				// list stays empty.
				IIteradorRegistro registros = registroDAO.selecionar(descritor.getMetadadosRegistro("C600"), null);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				// Closes the iterator after the loop has consumed all records.
				registros.fechar();
			}		
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTENCIA_C600.name();
		Campo campo = registro.getCampo(0);
		// The error is anchored on the record's first field and has no extra message value.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Zero-length array: the message names no other fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
