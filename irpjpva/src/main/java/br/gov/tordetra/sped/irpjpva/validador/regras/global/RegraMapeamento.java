/*
 * Runs the REGRA_MAPEAMENTO query for the validated record type and turns each returned row into a
 * warning on VL_SLD_FIN, with SOMA shown as an unsigned value followed by D or C. validarRegistro
 * sets the shared map and id fields before the loop, and the message hook reads them, so
 * inconsistencies must be built after that call. Subclasses change only the severity, through the
 * four-argument hook.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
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
import java.util.Arrays;
import java.util.List;

/*
 * Compara o saldo final (VL_SLD_FIN) com a soma (SOMA) dos registros de mapeamento
 * (K156, ou K356 quando o registro validado for K355).
 */
public class RegraMapeamento
    extends ValidadorAbstrato 
    implements IValidadorAoTerminarLeituraDeTodosRegistros {
    
    /**
     * Mapping record type, sent as the MAP parameter and as the first message argument; reassigned
     * on each validarRegistro call.
     */
    protected String map;
    protected String id;    
    
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro meta) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();
        params.add(new ParametroCampoValor("REG", meta.getId()));
        // Any record id except K355 keeps K156; for K355 the query gets REG=K355 and MAP=K356.
        map = "K156";
        id = meta.getId();
        if (id.equals("K355")) {
        	map = "K356";
        }
    	params.add(new ParametroCampoValor("MAP", map));
        IRegistroDAO dao = this.persistencia.getRegistroDAO();
        
        try {
            IIteradorRegistro registros = dao.executarPesquisa(meta,
                    EnumQueries.REGRA_MAPEAMENTO.toString(), params);
            // No comparison happens here: each returned row becomes one inconsistency.
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }        	
        return inconsistencias;
    }

	public Inconsistencia getInconsistencia(Registro registro)  {
		String idMsg = MensagensValidador.MSG_MAPEAMENTO_VALOR.name();
		String idRegra = "REGRA_MAPEAMENTO";
		
		Campo campoSaldoFim = registro.getCampo("VL_SLD_FIN");
		// Used as text, with no dot-to-comma change: -150.00 becomes 150.00 D, 200.00 becomes
		// 200.00 C, and zero gets C.
		String valorReferencia = registro.getCampo("SOMA").getValor();
		// Soma negativa vira saldo devedor (D), positiva vira credor (C)
		if (valorReferencia.startsWith("-"))
			valorReferencia = valorReferencia.substring(1) + " D";
		else
			valorReferencia += " C";

		// Runs for each row before the inconsistency is built. It receives the same ids, field and
		// formatted value, plus the inherited descritor, sessao and controleOcorrencia.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campoSaldoFim, registro, descritor, sessao, controleOcorrencia, valorReferencia);
		return getInconsistencia(idMsg, registro, campoSaldoFim, valorReferencia);           	
    }	
	
	/**
	 * Severity hook, which builds a warning here; the message arguments are map then id, as left
	 * by the last validarRegistro call.
	 */
	protected Inconsistencia getInconsistencia(String idMsg, Registro registro,
			Campo campoSaldoFim, String valorReferencia) {
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,
				registro, campoSaldoFim, valorReferencia, Arrays.asList(new String[] {map, id}));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
