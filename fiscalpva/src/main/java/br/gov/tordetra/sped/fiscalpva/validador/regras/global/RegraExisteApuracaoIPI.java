/*
 * Reports an error for each record returned by the REGRA_REGISTRO_OBRIGATORIO query, run with
 * parent E001 and child E500. This happens only when the Registro0000 held in the session has
 * IND_ATIV equal to "0". Because the rule reads shared session state, Registro0000 must have been
 * stored there before this validator runs. Each error carries the fixed register name E500 and a
 * zero value rather than data from the returned record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteApuracaoIPI extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// REGPAI and REGFILHO fix the parent and child registers handed to the query.
		parametros.add(new ParametroCampoValor("REGPAI", "E001"));
		parametros.add(new ParametroCampoValor("REGFILHO", "E500"));
		try {
    			//Verifica se deve continuar
        		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        		String indAtiv = registro0000.getCampo("IND_ATIV").getValor();
        		// Any IND_ATIV value other than "0" ends the rule with an empty list before the
        		// query runs.
        		if (!indAtiv.equals("0")) {
        			return inconsistencias;
        		}
        	IIteradorRegistro registros0000Incorretos = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO.toString(), parametros);
        	for(Registro registro0000Incorreto : registros0000Incorretos ){
        		inconsistencias.add(getInconsistencia(registro0000Incorreto));
			}
		} catch (Exception e) {
			// Any exception, whether from the session lookup, the field read or the query, is
			// printed, and the list built so far is returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_EXISTE_APURACAO_IPI.name();
        // The record passed in is not used; the error depends only on the fixed arguments 0 and
        // E500.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, Long.valueOf(0), "E500");
    }

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
