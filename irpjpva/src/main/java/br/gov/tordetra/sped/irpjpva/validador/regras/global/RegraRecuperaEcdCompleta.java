/*
 * Checks that the C040 records together cover, without gaps, every period that the session's
 * Registro0010 and Registro0000 call for. On the first gap it reports one error against the first
 * C040 parent record. Quarters marked "P" in FORMA_TRIB_PER are checked first, each clipped to
 * Registro0000's DT_INI–DT_FIN span; when FORMA_TRIB is 8 or 9, the whole span is checked
 * afterwards. Coverage is decided by the inherited compreendePeriodo.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraRecuperaEcdCompleta extends RegraRecuperaEcdCompletaAbstrata {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		metadadosRegistro = descritor.getMetadadosRegistro("C040");
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			long qtdC040 = registroDAO.selecionarQuantidade(metadadosRegistro);

			// With no C040 records there is nothing to check, so the session is never read and the
			// empty list is returned.
			if (qtdC040 == 0) {
				return inconsistencias;
			}
			
			Registro registro0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
			String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();
			
			if (!tipEscPre.equals("C")) {
				return inconsistencias;
			}
			
			Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
			String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
			
			int ano = UtilData.pegaAno(dtFin0000);
		
			// Position i of FORMA_TRIB_PER gives trimestre i+1. For i = 1 that is trimestre 2,
			// mesIni 4 and mesFin 6, so months 4 through 6 of DT_FIN's year are checked.
			for (int i = 0; i < formaTribPer.length(); i++) {
				if (formaTribPer.substring(i, i+1).matches("P")) {
					int trimestre = i + 1;
					int mesFin = trimestre * 3;
					int mesIni = mesFin - 2;
					String dataIni = UtilData.getDataPrimeiroDiaDoMes(mesIni, ano);
					String dataFin = UtilData.getDataUltimoDiaDoMes(mesFin, ano);
					
					// The quarter's start moves up to DT_INI when the period opens strictly inside
					// the quarter. Its end moves down to DT_FIN when the period closes strictly
					// before the quarter's end and after the (possibly moved) start.
					if (UtilData.data1MaiorData2(dtIni0000, dataIni) && UtilData.data1MenorIgualData2(dtIni0000, dataFin)) {
						dataIni = dtIni0000;
					}
					
					if (UtilData.data1MenorData2(dtFin0000, dataFin) && UtilData.data1MaiorData2(dtFin0000, dataIni)) {
						dataFin = dtFin0000;
					}
					
					if (!compreendePeriodo(metadadosRegistro, inconsistencias, registroDAO, dataIni, dataFin)) {
						Registro registroPai = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<>());
						inconsistencias.add(getInconsistencia(registroPai));
						// Returning at the first uncovered quarter limits the result to one
						// inconsistency and skips the FORMA_TRIB check.
						return inconsistencias;
					}
				}
			}
			
			// Reached only when every marked quarter is covered. The whole value must be 8 or 9
			// for the full-period check to run.
			if (formaTrib.matches("8|9")) {
				if (!compreendePeriodo(metadadosRegistro, inconsistencias, registroDAO, dtIni0000, dtFin0000)) {
					Registro registroPai = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<>());
					inconsistencias.add(getInconsistencia(registroPai));
				}
			}
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_RECUPERA_ECD_COMPLETA.name();
		Registro9100Builder builder = new Registro9100Builder(descritor, registro);
		builder.addMensagemRegra(idMsg, null).addNomeRegra("REGRA_RECUPERA_ECD_COMPLETA").build(sessao, controleOcorrencia);
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "C040");
	}

}
