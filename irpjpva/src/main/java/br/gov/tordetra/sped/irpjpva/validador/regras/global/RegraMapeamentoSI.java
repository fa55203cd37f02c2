/*
 * Turns each row of the parameterless REGRA_MAPEAMENTO_SI query into an error on VL_SLD_INI,
 * quoting the row's SomaK156 column as the computed value. Unlike the credit and debit rules, it
 * has no precondition hook, so the query always runs.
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

/*
 * Compara o saldo inicial (VL_SLD_INI) com a soma calculada dos registros K156.
 */
public class RegraMapeamentoSI
    extends ValidadorAbstrato 
    implements IValidadorAoTerminarLeituraDeTodosRegistros {
    
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro meta) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> params = new ArrayList<ParametroCampoValor>();

        IRegistroDAO dao = this.persistencia.getRegistroDAO();
        
        try {
            IIteradorRegistro registros = dao.executarPesquisa(meta,
                    EnumQueries.REGRA_MAPEAMENTO_SI.toString(), params);
            // Every returned row produces one error; the query alone settles which initial
            // balances disagree.
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence failure is printed, and the errors collected before it are returned.
            e.printStackTrace();
        }        
        return inconsistencias;
    }

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_MAPEAMENTO_SI.name();
		Campo saldoInicial = registro.getCampo("VL_SLD_INI");
		// Read by column name, and only '.' is changed to ',': -75.5 becomes -75,5 and keeps its
		// sign, whereas RegraMapeamento turns the sign into a D or C suffix.
		String valorCalculado = registro.getCampo("SomaK156").getValor().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, saldoInicial, valorCalculado);
    }

	/**
	 * No extra message fields, signalled by null.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
