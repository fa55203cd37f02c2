/*
 * Emits a warning against the W100 record held in the session when its IND_CONTROLADORA is S and
 * the REGRA_W100_Y600 query returns rows, one warning per returned row. validarRegistro reads the
 * session record and runs the query. Each getInconsistencia call records an occurrence through a
 * Registro9100Builder and also returns the warning, so every call has both effects.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraW100Y600 extends RegraGlobal {

	/**
	 * Rule keys are held as enum constant names; msg is reused by both the 9100 builder and the
	 * warning factory.
	 */
	String msg = MensagensValidador.MSG_W100_Y600.name();
	String query = EnumQueries.REGRA_W100_Y600.name();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			// The W100 record comes from the session rather than from the query; if none is
			// stored, nothing is checked and the empty list is returned.
			Registro regW100 = (Registro) sessao.getObjetoNaSessao("RegistroW100");
			if (regW100 == null) {
				return inconsistencias;
			}
			
			 // Exact, case-sensitive comparison: only the value S runs the query.
			 if (regW100.getCampo("IND_CONTROLADORA").getValor().equals("S")) {
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
				// Rows are only counted, since every inconsistency targets regW100: 3 returned
				// rows give 3 warnings on the same IND_CONTROLADORA field.
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(regW100));
				}
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed and the list is still returned with
			// whatever was added before the failure.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("IND_CONTROLADORA");

		// build(sessao, controleOcorrencia) runs on every call before the warning is created, so
		// each warning is matched by one recorded occurrence.
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);

		builder.addCampo(campo).addMensagemRegra(msg, null).addNomeRegra("REGRA_W100_Y600").build(sessao,
				controleOcorrencia);

		return FabricaInconsistencia.getSingleton().getAdvertencia(msg, registro, campo, null);
	}

}
