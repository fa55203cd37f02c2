/*
 * Reports an error on the IND_AVAL_ESTOQ field of each row returned by the REGRA_Y672_METODO_P100
 * query. The error is only possible once the session's Registro0010 passes the FORMA_TRIB and
 * TIP_ESC_PRE checks. Each failed check returns early with an empty list, so the query runs only
 * when both hold.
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
import java.util.List;

/**
 * Aplica-se somente se FORMA_TRIB for igual a 5 ou 7 e TIP_ESC_PRE for igual a C.
 * A inconsistencia aponta o campo IND_AVAL_ESTOQ.
 */
public class RegraY672MetodoP100 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// Registro0010 is taken from the session, so it must have been stored there before this
		// rule runs.
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		
		// Both values are read before either check is made.
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();

		// Executa a pesquisa APENAS caso FORMA_TRIB seja 5 ou 7
		if (!formaTrib.matches("5|7")) {
			// matches applies the regex to the whole string, so only exactly 5 or 7 get past this
			// point; 15 or 57 also return here.
			return inconsistencias;
		}
		
		// Executa a pesquisa APENAS caso TIP_ESC_PRE seja C
		if (!tipEscPre.equals("C")) {
			// The comparison is exact and case-sensitive, so a lower-case c also returns here.
			return inconsistencias;
		}
		

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			// The parameter list is empty, so the query alone selects the rows to report.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_Y672_METODO_P100.toString(), parametros);
			for (Registro registro : registros) {
				// One error per row, pointing at that row's own IND_AVAL_ESTOQ field.
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are printed and the list built so far is returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_Y672_METODO_P100.name();
		Campo campo = registro.getCampo("IND_AVAL_ESTOQ");
		// getErro produces an error rather than a warning.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	/**
	 * Returns null: this rule adds no extra fields to its message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
