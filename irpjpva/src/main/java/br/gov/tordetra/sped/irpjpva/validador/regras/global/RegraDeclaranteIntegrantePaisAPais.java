/*
 * Reports, after all records are read, each record returned by the
 * REGRA_DECLARANTE_INTEGRANTE_PAIS_A_PAIS query. The query runs only when the W100 record kept in
 * the session passes the flag check. Each row becomes an error carrying the
 * MSG_DECLARANTE_INTEGRANTE_PAIS_A_PAIS message, attached to the row's first field.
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
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Este validador trata a ocorrência de inconsistência quando é
 * informado o IND_CONTROLADORA = S no Registro W100 e o IND_ENTREGA
 * é 2 ou 3.
 *
 */
public class RegraDeclaranteIntegrantePaisAPais extends ValidadorAbstrato implements
	IValidadorAoTerminarLeituraDeTodosRegistros
{
	//essa variável serve para pegar o nome + o ID da mensagem.
	String msg = MensagensValidador.MSG_DECLARANTE_INTEGRANTE_PAIS_A_PAIS.name();
	/**
	 * The enum constant's name serves as the query id passed to the DAO.
	 */
	String query = EnumQueries.REGRA_DECLARANTE_INTEGRANTE_PAIS_A_PAIS.name();
	String nomeRegra = query;

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Stays empty: nothing is bound to the query.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// W100 is taken from the session under the key RegistroW100, not from the database;
		// without it the rule reports nothing.
		Registro regW100 = (Registro)sessao.getObjetoNaSessao("RegistroW100");

		if (regW100 == null) return inconsistencias;

		String indControladora = regW100.getCampo("IND_CONTROLADORA").getValor();
		String indEntrega = regW100.getCampo("IND_ENTREGA").getValor();

		// The comparisons are exact and case-sensitive. Example: S with 3 runs the query, while N
		// with 3, or S with 1, returns the empty list without touching the DAO.
		if((indControladora.equals("S")) && ((indEntrega.equals("2")) || (indEntrega.equals("3")))){
			try {
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
						query, parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The error is anchored on the field at index 0 of the returned record rather than on a
		// named field.
		return FabricaInconsistencia.getSingleton().getErro(this.msg, registro, registro.getCampo(0), null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
