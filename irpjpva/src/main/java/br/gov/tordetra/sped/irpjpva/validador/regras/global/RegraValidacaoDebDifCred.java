/*
 * Reports one inconsistency per row of a query run against the parent of the given record type,
 * and decides for each row between a warning and an error. validarRegistro reads FORMA_TRIB_PER
 * from the Registro0010 held in the session, so that record must already be there. It then sets
 * the presumed flag and passes each row, with the given record's id, to getInconsistencia.
 * getInconsistencia stores its chosen message in msg first, because getMensagem, and through it
 * insereRegistro9100, reads that field.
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

import java.util.ArrayList;
import java.util.List;

public class RegraValidacaoDebDifCred extends RegraValidacaoSaldoAbstrata {

	/**
	 * Message chosen by the latest getInconsistencia call; it stays null until that call runs, and
	 * getMensagem returns whatever it holds.
	 */
	private MensagensValidador msg;
	private boolean isPresumido;
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Reset on every run so that the flag reflects only the Registro0010 currently in the
		// session.
		isPresumido = false;
		
		Registro reg0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
		String formaTribPer = reg0010.getCampo("FORMA_TRIB_PER").getValor();
		// Only a value made up entirely of "P" switches to presumed taxation; any other value
		// keeps the error path open.
		if (formaTribPer.matches("P+")) {
			isPresumido = true;
		}
		
		try {
			// The query runs on the parent record's metadata, while each inconsistency is attached
			// to the id of the record type passed in.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), this.getQuery().toString(), parametros);
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro, metadadosRegistro.getId(), isPresumido));
			}
			
			registros.fechar();
	
		} catch (ExcecaoAcessoPersistencia e) {
			//FIXME propagar a excecao e tratar no nivel superior
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro, String idK55, boolean isPresumido) {
		msg = MensagensValidador.MSG_VALIDACAO_DEB_DIF_CRED;
		
		String periodo = registro.getCampo("PER_APUR").getValor();
		// Annual periods other than A00 take the reduced-balance message: A05 gives BAL_RED, while
		// A00 or T02 keep the default message.
		if (periodo.startsWith("A") && !periodo.equals("A00")) {
			msg = MensagensValidador.MSG_VALIDACAO_DEB_DIF_CRED_BAL_RED;
		}
		
		String avisoErro = registro.getCampo("AVISO_ERRO").getValor();
		
		// Either an exact AVISO flag or presumed taxation turns the row into a warning. Only
		// warnings also write a 9100 record, and msg is already set at this point as
		// insereRegistro9100 requires.
		if (avisoErro.equals("AVISO") || isPresumido) {
			
		    this.insereRegistro9100(registro, null, null);

			return FabricaInconsistencia.getSingleton().getAdvertenciaPai(msg.name(), registro, idK55);
		} else {
			return FabricaInconsistencia.getSingleton().getErroPai(msg.name(), registro, idK55);			
		}
	}

	
	@Override
	protected Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia {
		return null;
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;//FIXME pegar os campos
	}

	@Override
	protected EnumQueries getQuery() {
		return EnumQueries.REGRA_VALIDACAO_DEB_DIF_CRED;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return msg;
	}

	@Override
	protected String getNomeRegra() {
		return "REGRA_VALIDACAO_DEB_DIF_CRED";
	}
}
