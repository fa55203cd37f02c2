/*
 * Runs the same kind of check as RegraPercPatCisaoParcial, but with the REGRA_PERC_PAT_CISAO_TOTAL
 * query. Each row with a non-empty "soma" field adds an error, naming Y660, to the first Y001
 * register. The query alone decides which rows carry a value in "soma".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraPercPatCisaoTotal extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_PERC_PAT_CISAO_TOTAL.toString(), null);
			// Y001 is looked up once, before the loop. With no rows, or only rows whose "soma" is
			// empty, the list stays empty.
			Registro regPai = registroDAO.selecionarPrimeiroRegistro(this.descritor.getMetadadosRegistro("Y001"), null);
		    for (Registro registro : registros) {
		    	// The test is on length only, so "" means no error and any other text, such as
		    	// "0", means one error.
		    	if (registro.getCampo("soma").getValor().length()>0) {
					Inconsistencia inconsistencia = getInconsistencia(regPai);
					inconsistencias.add(inconsistencia);
		    	}
		    }
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
		
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PERC_PAT_CISAO_TOTAL.name();
		// The error is placed on the Y001 register passed in as the parent, and names Y660 as the
		// register type.
		Inconsistencia inc = FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "Y660");
		return inc;
	}	
	
	/**
	 * Returns null, so no extra message fields are given.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	
}
