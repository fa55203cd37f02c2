/*
 * Provides the base for rules that run one query comparing K child registers with E child
 * registers after all records are read. Subclasses fix the two register codes, choose whether an
 * extra SQL condition is added, and supply getNomeRegra. getQuery and getParametros are hooks that
 * the V2 subclass extends. Each returned row becomes a 9100 entry plus a warning with no field and
 * no expected value. A persistence error is logged, and the warnings gathered so far are returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compara os registros filhos do bloco K com os do bloco E, gerando uma
 * advertência para cada COD_CTA/COD_CCUS retornado pela consulta.
 */
public abstract class RegraCompatibilidadeK155K355E155E355 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Passed to the query as the text parameter TOLERANCIA, as a string rather than a number.
	 */
	public static final String TOLERANCIA = "0.12";
	
	protected static final Logger LOG = LoggerFactory.getLogger(RegraCompatibilidadeK155K355E155E355.class);
	
	/**
	 * Register codes bound to the REG_E and REG_K query parameters.
	 */
	protected final String VALOR_REG_E_FILHO, VALOR_REG_K_FILHO;
	/**
	 * When true, getParametros asks the DAO to render the CONDICAO_ADICIONAL SQL and passes it in;
	 * when false, an empty string is passed instead.
	 */
	protected final boolean CONDICAO_ADICIONAL;

	public RegraCompatibilidadeK155K355E155E355(String valorRegEFilho, String valorRegKFilho, boolean condicaoAdicional) {
		VALOR_REG_E_FILHO = valorRegEFilho;
		VALOR_REG_K_FILHO = valorRegKFilho;
		CONDICAO_ADICIONAL = condicaoAdicional;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), getParametros());

			if (LOG.isDebugEnabled()) {
				// Reads hasNext before the loop only when debug logging is on, to log whether any
				// row came back.
				LOG.debug("Inconsistência encontrada?: " + iterador.hasNext());
			}

			for (Registro registro : iterador) {
				// The query result must expose COD_CTA and COD_CCUS; here they are used only in
				// the debug log.
				String codCta = registro.getCampo("COD_CTA").getValor();
				String codCcus = registro.getCampo("COD_CCUS").getValor();
				if (LOG.isDebugEnabled()) {
					LOG.debug(String.format("Inconsistência COD_CTA/CCUS %s/%s: ", codCta, codCcus));
				}
				// Every subclass uses this one message id; only the rule name from getNomeRegra
				// differs between them.
				String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_K155E355_E155E355.name();
				Registro9100Builder builder = new Registro9100Builder(descritor, registro);
				builder.addMensagemRegra(idMsg, null)
				.addNomeRegra(getNomeRegra())
				.build(sessao, controleOcorrencia);
				inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null));
			}
			iterador.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LOG.error(e.getMessage());
			e.printStackTrace();
		}
		return inconsistencias;
	}

	protected List<ParametroCampoValor> getParametros() {
		// The capacity of 3 is only a hint: four entries are always added here, and V2 appends two
		// more.
		final List<ParametroCampoValor> parametros = new ArrayList<>(3);
		parametros.add(new ParametroCampoValor("TOLERANCIA", TOLERANCIA));
		parametros.add(new ParametroCampoValor("REG_E", VALOR_REG_E_FILHO));
		parametros.add(new ParametroCampoValor("REG_K", VALOR_REG_K_FILHO));
		if (CONDICAO_ADICIONAL) {
			// TOLERANCIA, REG_E and REG_K are already in the list when it is handed to getSql to
			// render the extra condition.
			parametros.add(new ParametroCampoValor("CONDICAO_ADICIONAL", persistencia.getRegistroDAO().getSql(EnumQueries.CONDICAO_ADICIONAL.name(), parametros)));
		} else {
			// Supplies an empty value so the CONDICAO_ADICIONAL parameter is still present in the
			// list.
			parametros.add(new ParametroCampoValor("CONDICAO_ADICIONAL", ""));
		}
		return parametros;
	}

	protected String getQuery() {
		return EnumQueries.REGRA_COMPATIBILIDADE_K155K355_E155E355.toString();
	}
	
	/**
	 * Serves as the 9100 rule name, and in V2 also as the ID_REGRA query parameter.
	 */
	public abstract String getNomeRegra();

}
