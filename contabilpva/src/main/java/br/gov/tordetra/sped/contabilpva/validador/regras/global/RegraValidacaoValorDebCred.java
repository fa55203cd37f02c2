/*
 * Checks that summed credit and debit values agree, month by month, across the year of the
 * session's final date. Runs only for form codes A, R or G and only when a RegistroI010 object is
 * in the session; otherwise it returns an empty list. Each of the twelve months runs one query
 * bounded by INI_MES and FIN_MES, and putInconsistencias turns every returned row whose sums
 * differ into one or two errors. A persistence or date-parsing failure is logged, and the errors
 * gathered up to that point are returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

public class RegraValidacaoValorDebCred extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();
		// Any code other than A, R or G skips the check and returns the empty list.
		if (!indEsc.equals("A") && !indEsc.equals("R") && !indEsc.equals("G"))
			return inconsistencias;

		// Without an I010 record in the session nothing is checked and the empty list is returned.
		Registro registroI010 = (Registro) sessao.getObjetoNaSessao("RegistroI010");
		if (registroI010 == null) {
			return inconsistencias;
		}
		Date dataFin = (Date) sessao.getObjetoNaSessao("Reg_0000_DT_FIN");
		Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(dataFin);
		// Only the year of the final date is used, so the months checked are always January to
		// December of that year.
		int ano = cal.get(java.util.Calendar.YEAR);
		try {
			for (int i = 0; i < 12; i++) {
				// Calendar months are zero-based while getUltimoDiaDoMes takes a one-based month,
				// hence i here and i + 1 below: for i = 1 both refer to February.
				cal.set(ano, i, 1);
				String iniMes = UtilData.converteUtildateParaStringComHifen(cal.getTime());
				// The same Calendar is moved to the month's last day only after iniMes has been
				// read, so the two strings never overwrite each other.
				cal.set(ano, i, UtilData.getUltimoDiaDoMes(i + 1, ano));
				String finMes = UtilData.converteUtildateParaStringComHifen(cal.getTime());
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				parametros.add(new ParametroCampoValor("INI_MES", iniMes));
				parametros.add(new ParametroCampoValor("FIN_MES", finMes));
				// The query is run once per month with that month's bounds, and its iterator is
				// closed after the rows are consumed.
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_VALOR_DEB_CRED.toString(), parametros);
				for (Registro registro : registros) {
					putInconsistencias(inconsistencias, registro);
				}
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia | ParseException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	/**
	 * Message parameters are column 0 and COD_CTA. The credit check compares column 2 with column
	 * 4 and the debit check compares column 3 with column 5, all as exact strings, so "10.0" and
	 * "10.00" count as different. A row can add zero, one or two errors, each pointing at the REG
	 * field.
	 */
	public void putInconsistencias(List<Inconsistencia> inconsistencias, Registro registro) {
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo(0).getValor());
		parametros.add(registro.getCampo("COD_CTA").getValor());
		String somaCred = registro.getCampo(2).getValor();
		String somaDeb = registro.getCampo(3).getValor();
		String somaVlCred = registro.getCampo(4).getValor();
		String somaVlDeb = registro.getCampo(5).getValor();
		Campo campo = registro.getCampo("REG");
		if (!somaCred.equals(somaVlCred)) {
			String idMsg = MensagensValidador.MSG_VALIDACAO_VALOR_CRED.name();
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros));
		}
		if (!somaDeb.equals(somaVlDeb)) {
			String idMsg = MensagensValidador.MSG_VALIDACAO_VALOR_DEB.name();
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros));
		}
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
