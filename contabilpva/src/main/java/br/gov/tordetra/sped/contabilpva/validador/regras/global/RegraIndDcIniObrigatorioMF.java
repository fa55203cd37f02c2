/*
 * Reports a required-field error on IND_DC_INI_MF for every record returned by the
 * REGRA_IND_DC_INI_OBRIGATORIO_MF query. Before searching, validarRegistro requires the metadata
 * to define both IND_DC_INI_MF and VL_SLD_INI_MF, and it returns an empty list when either is
 * absent. It then passes a REG parameter derived from the metadata id. criarInconsistencia maps
 * each resulting record to an error on IND_DC_INI_MF.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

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

public class RegraIndDcIniObrigatorioMF extends RegraGlobal {
	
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
		
		// If the layout lacks either field, no query runs and the list comes back empty.
		if (metadadosRegistro.getMetadadosCampo("IND_DC_INI_MF") != null && metadadosRegistro.getMetadadosCampo("VL_SLD_INI_MF") != null) {
			try {				
				// The metadata id gets the "REG_" prefix; an id of I155 becomes the value REG_I155
				// for the REG parameter.
				parametros.add(new ParametroCampoValor("REG", "REG_" + metadadosRegistro.getId()));
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_IND_DC_INI_OBRIGATORIO_MF.toString(), 
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
				for (Registro registro : registros)
					inconsistencias.add(criarInconsistencia(registro));
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				// The exception is logged at SEVERE level, and whatever errors were collected
				// before it are returned.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}		
		}
		
		return inconsistencias;		
	}
	
	private Inconsistencia criarInconsistencia(Registro registro) {
		// Attaching the error to IND_DC_INI_MF makes the generic required-field message point at
		// that value.
		Campo campo = registro.getCampo("IND_DC_INI_MF");
		return FabricaInconsistencia.getSingleton().getErro(
			MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name(), registro, campo, null);
	}

}
