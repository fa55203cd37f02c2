/*
 * Flags balance records whose opening value disagrees with the period before them, but only when
 * at least one of FORMA_APUR, FORMA_APUR_I or APUR_CSLL in the session's Registro0010 is "T". A
 * first query, named by getQuery, returns pairs of earlier and later blocks and periods. For each
 * pair a second query, REGRA_BAL_SI_IGUAL_ANT_V2, runs against the later block's "100" record
 * type. Every row that query returns becomes an error built by getInconsistencia. Subclasses
 * change only the pair-listing query, by overriding getQuery.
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
 * Compara o saldo inicial do balanço de cada período com o saldo do período anterior correspondente.
 * Só é aplicada quando há apuração trimestral.
 */
public class RegraBalSiIgualAntV2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Reads Registro0010 from the session, so that object must already be stored there when this
	 * runs after all records are read.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro mr) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		
		String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
		String formaApurI = registro0010.getCampo("FORMA_APUR_I").getValor();
		String apurCSLL = registro0010.getCampo("APUR_CSLL").getValor();
		
		// Example: FORMA_APUR "A" with FORMA_APUR_I "T" passes this test, because one field is
		// "T". When all three fields differ from "T", the empty list is returned before
		// persistence is touched.
		if (!formaApur.equals("T") && !("T").equals(formaApurI) && !("T").equals(apurCSLL)) {
			return inconsistencias;
		}

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			// Called with null metadata, unlike the per-pair query below. Each returned row must
			// carry the four fields read in the loop.
			IIteradorRegistro registrosPeriodo = registroDAO.executarPesquisa(getQuery(), null);

			for (Registro registroPeriodo : registrosPeriodo) {
				// A fresh list for each pair keeps the parameters of the previous pair out of the
				// next query.
				parametros = new ArrayList<ParametroCampoValor>();
				parametros.add(new ParametroCampoValor("BLOCO_ANTERIOR", registroPeriodo.getCampo("BLOCO_ANTERIOR").getValor()));
				parametros.add(new ParametroCampoValor("BLOCO_POSTERIOR", registroPeriodo.getCampo("BLOCO_POSTERIOR").getValor()));
				parametros.add(new ParametroCampoValor("PERIODO_ANTERIOR", registroPeriodo.getCampo("PERIODO_ANTERIOR").getValor()));
				parametros.add(new ParametroCampoValor("PERIODO_POSTERIOR", registroPeriodo.getCampo("PERIODO_POSTERIOR").getValor()));

				// The record type id is the later block's value followed by "100", so the
				// comparison reads that block's "100" record.
				MetadadosRegistro metadadosRegistro = this.descritor.getMetadadosRegistro(registroPeriodo.getCampo("BLOCO_POSTERIOR").getValor() + "100");
				// Executa a query REGRA_BAL_SI_IGUAL_ANT_V2
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_BAL_SI_IGUAL_ANT_V2.toString(), parametros);

				for (Registro registro : registros) {
					// Inconsistência
					inconsistencias.add(getInconsistencia(registro));
				}

				// Each pair's iterator is closed before the next pair is queried; the outer
				// iterator is closed only after the loop ends.
				registros.fechar();
			}

			registrosPeriodo.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, and the inconsistencies gathered before it are
			// still returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Hook that names the pair-listing query; overriding it changes which periods are paired while
	 * the comparison query stays the same.
	 */
	public String getQuery() {
		return EnumQueries.REGRA_BAL_SI_IGUAL_ANT_OBTER_PERIODOS_V2.toString();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The row's metadata is replaced by the layout named in its own REG field, so
		// VAL_CTA_REF_INI and field 0 resolve against that record type.
		MetadadosRegistro metadadosRegistroBalanco = this.descritor.getMetadadosRegistro(registro.getCampo("REG").getValor());
		registro.setMetadadosRegistro(metadadosRegistroBalanco);

		String idMsg = MensagensValidador.MSG_BAL_SI_IGUAL_ANT.name();
		Campo campo = registro.getCampo("VAL_CTA_REF_INI");

		// The error points at VAL_CTA_REF_INI and passes the value of field 0 as the message
		// argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
