package br.gov.tordetra.sped.contabilpva.validador.regras.global;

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

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Se I010.IND_ESC=G ou R ou B ou S e I030.DT_EX_SOCIAL estiver preenchida e
 * dentro do periodo do Registro 0000, entao Registro J005 deve existir.
 *
 */
public class RegraRegistroObrigatorioJ005FimExercicio2001V3 extends RegraGlobal {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<>();

		// Unlike the older rule, the form is read from I010.IND_ESC, and I010 must be in the
		// session.
		Registro registroI010 = (Registro) sessao.getObjetoNaSessao("RegistroI010");
		String indEsc = registroI010.getCampo("IND_ESC").getValor();

		// Se forma nao for G,R,B S não executa a regra
		if (!indEsc.matches("G|R|B|S")){
				return inconsistencias;
		}

		Registro registroI030 = (Registro) sessao.getObjetoNaSessao("RegistroI030");

		// Nao tem I030 nao executa a regra
		if (registroI030 == null) {
			return inconsistencias;
		}

		String dtExSocial = registroI030.getCampo("DT_EX_SOCIAL").getValor();

		// Se dt ex social não estiver preenchida não executa a regra
		if (Campo.verificaVazio(dtExSocial)) {
			return inconsistencias;
		}
		
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		// Nao tem 0000 nao executa a regra
		if (registro0000 == null) {
			return inconsistencias;
		}

		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();

		// Se dtExSocial não estiver dentro do período não executa a regra
		if ((UtilData.data1MaiorIgualData2(dtExSocial, dtIni0000)
				&& UtilData.data1MenorIgualData2(dtExSocial, dtFin0000))) {
			// VERIFICA QUANTIDADE
			List<ParametroCampoValor> parametros = new ArrayList<>();
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			try {
				IIteradorRegistro registros = registroDAO
						.executarPesquisa(getRegra(), parametros);

				// Expects one count row; only a first field of exactly "0" raises the error.
				Registro registro = (Registro) registros.next();
				if (registro.getCampo(0).getValor().equals("0")) {
					inconsistencias.add(getInconsistencia(registroI030));
				}
				// On a persistence failure the iterator is not closed and the failure is only
				// logged.
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}

		return inconsistencias;
	}

	/**
	 * Override point for the query; it must return a single count row, which validarRegistro
	 * reads.
	 */
	protected String getRegra() {
		return EnumQueries.REGRA_REGISTRO_OBRIGATORIO_J005_FIM_EXERCICIO.toString();
	}

	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		Campo campo = registro.getCampo("DT_EX_SOCIAL");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	/**
	 * Override point for the message; the field stays DT_EX_SOCIAL of I030.
	 */
	protected String getMensagem() {
		return MensagensValidador.MSG_REGISTRO_OBRIGATORIO_J005_FIM_EXERCICIO.name();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
