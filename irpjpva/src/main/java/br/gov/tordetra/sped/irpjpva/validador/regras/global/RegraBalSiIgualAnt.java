/*
 * Compares consecutive assessment periods. It reads the period records in the order the period
 * query returns them. For each adjacent pair it runs the balance query with the earlier and later
 * block letter and period, and reports every returned record against its opening-balance field.
 * The quarterly gate on Registro0010, read from the session, is applied first. Persistence
 * failures are printed and end the check with the inconsistencies found so far.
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
 * Checks only when FORMA_APUR, FORMA_APUR_I or APUR_CSLL in the session's Registro0010 is "T" (quarterly
 * assessment), as RegraBalSiIgualAntV2 does. Otherwise nothing is reported.
 */
public class RegraBalSiIgualAnt extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
 
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		// FORMA_APUR is compared by calling equals on its own value, so it must be non-null; the
		// other two are compared null-safely.
		String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
		String formaApurI = registro0010.getCampo("FORMA_APUR_I").getValor();
		String apurCSLL = registro0010.getCampo("APUR_CSLL").getValor();
		
		if (!formaApur.equals("T") && !("T").equals(formaApurI) && !("T").equals(apurCSLL)) {
			return inconsistencias;
		}
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			MetadadosRegistro metadadosRegistroPeriodo = descritor.getMetadadosRegistro("U030");
			IIteradorRegistro registrosPeriodo = registroDAO.executarPesquisa(metadadosRegistroPeriodo, EnumQueries.REGRA_BAL_SI_IGUAL_ANT_OBTER_PERIODOS.toString(), parametros);
			List<String> blocos = new ArrayList<String>();
			List<String> periodos = new ArrayList<String>();
			for (Registro registroPeriodo : registrosPeriodo) {
				// The block is the first character of REG and stays in step with the period at the
				// same index.
				blocos.add(registroPeriodo.getCampo("REG").getValor().substring(0, 1));
				periodos.add(registroPeriodo.getCampo("PER_APUR").getValor());
			}
			registrosPeriodo.fechar();
			
			// With fewer than two periods there is no pair to compare.
			if (periodos.size() < 2) {
				return inconsistencias;
			}
			
			// Compara cada período com o período seguinte
			for (int i = 0; i< periodos.size() - 1; i++) {
				// A fresh list is built for each pair, so parameters from the previous pair are
				// not sent again.
				parametros = new ArrayList<ParametroCampoValor>();
				// For example, periods p1, p2 and p3 give the pairs (p1, p2) and (p2, p3), each
				// sent with its own block letters as the _ANT and _POS values.
				parametros.add(new ParametroCampoValor("BLOCO_ANT", blocos.get(i)));
				parametros.add(new ParametroCampoValor("PER_APUR_ANT", periodos.get(i)));
				
				parametros.add(new ParametroCampoValor("BLOCO_POS", blocos.get(i + 1)));
				parametros.add(new ParametroCampoValor("PER_APUR_POS", periodos.get(i + 1)));
				
				MetadadosRegistro metadadosRegistroBalanco = descritor.getMetadadosRegistro("U100");
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistroBalanco, EnumQueries.REGRA_BAL_SI_IGUAL_ANT.toString(), parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
			}
		
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The returned record's metadata is replaced by the one matching its own REG value, so the
		// field lookups below resolve against its actual record type.
		MetadadosRegistro metadadosRegistroBalanco = descritor.getMetadadosRegistro(registro.getCampo("REG").getValor());
		registro.setMetadadosRegistro(metadadosRegistroBalanco);
		String idMsg = MensagensValidador.MSG_BAL_SI_IGUAL_ANT.name();
		
		Campo campo = registro.getCampo("VAL_CTA_REF_INI");
		// The value of field 0 goes to the factory as the extra message argument.
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
		return inconsistencia;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
