/*
 * Reports an error on the REG field of each row returned by the REGRA_X371_EXISTE_K355_K155 query.
 * No session state is read and no 9100 entry is built; the factory's error form is used directly.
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
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraX371ExisteK355K155 extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Declared outside the try block; it stays null if the query throws.
		IIteradorRegistro registros = null;
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro, 
					EnumQueries.REGRA_X371_EXISTE_K355_K155.toString(), parametros);
			// Each returned row yields exactly one error, so on success the list length equals the
			// row count.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed and the collected errors are still
			// returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_X371_EXISTE_K355_K155.name();
	
		// getErro marks this as an error rather than a warning, pointing at the row's REG field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("REG"), null);
	}

}
