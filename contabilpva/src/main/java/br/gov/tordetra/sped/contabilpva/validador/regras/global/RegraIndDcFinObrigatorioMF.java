/*
 * Reports a required-field error on IND_DC_FIN_MF for each record that the
 * REGRA_IND_DC_FIN_OBRIGATORIO_MF query returns. validarRegistro asks
 * UtilRegistro.isI155ComCamposDeMoedaFuncional whether the metadata qualifies. If it does not, the
 * method returns an empty list and no search runs. Each returned record is passed to
 * criarInconsistencia, which builds the error with the generic MSG_ERRO_CAMPO_OBRIGATORIO message,
 * aimed at that field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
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
import java.util.logging.Level;

public class RegraIndDcFinObrigatorioMF extends RegraGlobal {

	public RegraIndDcFinObrigatorioMF() {
		//Construtor Padrao
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		// No extra message fields are supplied; null is returned for them.
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {	
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();		
		List<ParametroCampoValor> parametros = new ArrayList<>();		
		
		// Metadata rejected by the helper yields no findings, since the query is skipped entirely.
		if(UtilRegistro.isI155ComCamposDeMoedaFuncional(metadadosRegistro)){
			try {
				// No field-value parameters are passed; the configured maximum number of errors
				// goes with the search.
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_IND_DC_FIN_OBRIGATORIO_MF.toString(), 
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
				for (Registro registro : registros) {
					inconsistencias.add(criarInconsistencia(registro));
				}
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				// On failure the exception is logged at SEVERE level and the errors gathered so
				// far are returned unchanged.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return inconsistencias;
	}

	private Inconsistencia criarInconsistencia(Registro registro) {
		// Pointing the error at IND_DC_FIN_MF lets the generic required-field message name the
		// missing value.
		Campo campo = registro.getCampo("IND_DC_FIN_MF");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name(), registro, campo, null);
	}

}
