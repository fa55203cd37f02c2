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

/**
 * 
 * Valida o Registro C040.
 * 
 * Para escrituração com TIP_ESC_PRE igual a "C", verifica se os registros 
 * C040 compreendem cada trimestre marcado com "P" em FORMA_TRIB_PER e, quando 
 * FORMA_TRIB for 8, 9 ou 10, todo o período da escrituração.
 * 
 * É emitido Erro quando FORMA_TRIB for 5, 8 ou 9 e Advertência nos demais casos.
 * 
*/
public class RegraRecuperaEcdCompletaV2 extends RegraRecuperaEcdCompletaAbstrata {

	/**
	 * Replaces the caller's argument with the C040 metadata, so this rule always checks C040
	 * whatever it is registered on.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		metadadosRegistro = descritor.getMetadadosRegistro("C040");
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			//verifica existe registros C040
			long qtdC040 = registroDAO.selecionarQuantidade(metadadosRegistro);
			// No C040 at all means nothing to check here; absence of C040 is left to
			// RegraRecuperaEcdReal.
			if(qtdC040 == 0) {
				return inconsistencias;
			}
			
			//0010
			Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");				
			String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
			String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
			String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();
			//Regra se aplica apenas quando TIP_ESC_PRE for "C".
			if(!tipEscPre.equals("C")) {
				return inconsistencias;
			}
			
			// 0000
			Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			
			String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
			String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
			
			int ano = UtilData.pegaAno(dtFin0000);
			
			String dataIni;
			String dataFin;
			int mesIni;
			int mesFin;
			//Verifica período por período se existe C040
			for (int i = 0; i < formaTribPer.length(); i++) {
				if (formaTribPer.substring(i, i+1).matches("P")) {
					int trimestre = i + 1;
					// Quarter to month range, e.g. i=2 gives quarter 3, months 7 to 9.
					mesFin = trimestre * 3;
					mesIni = mesFin - 2;
					
					dataIni = UtilData.getDataPrimeiroDiaDoMes(mesIni,ano);
					dataFin = UtilData.getDataUltimoDiaDoMes(mesFin,ano);	
					
					//Limita o trimestre às datas inicial e final do registro 0000.
					if (UtilData.data1MaiorIgualData2(dtIni0000,dataIni)
							&& UtilData.data1MenorIgualData2(dtIni0000,dataFin)) {
						dataIni = dtIni0000;
					}
					
					// Likewise clips the quarter end to DT_FIN when DT_FIN falls inside the
					// quarter.
					if (UtilData.data1MaiorIgualData2(dtFin0000,dataIni)
							&& UtilData.data1MenorIgualData2(dtFin0000,dataFin)) {
						dataFin = dtFin0000;
					}
					
					// Stops at the first uncovered quarter, so at most one inconsistency is
					// reported and the whole-period check below is skipped.
					if (!compreendePeriodo(metadadosRegistro, inconsistencias, registroDAO, dataIni, dataFin)) {
						Registro registroPai = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<>());
						inconsistencias.add(getInconsistencia(registroPai, formaTrib));
						return inconsistencias;
					}
				}
			}
			
			//Para FORMA_TRIB 8, 9 ou 10 verifica se existe C040 para todo o período da escrituração
			if (formaTrib.matches("8|9|10") && !compreendePeriodo(metadadosRegistro, inconsistencias, registroDAO, dtIni0000, dtFin0000)) {
				Registro registroPai = registroDAO.selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<>());
				inconsistencias.add(getInconsistencia(registroPai, formaTrib));
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed; whatever was collected so far is returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	/**
	 * FORMA_TRIB 5, 8 or 9 yields an error; any other value yields a warning and also builds a
	 * 9100 record for it.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String formaTrib) throws ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_RECUPERA_ECD_COMPLETA.name();
		
		// Full-match regex: "5", "8" or "9" only, so "10" takes the warning branch.
		if(!formaTrib.matches("5|8|9")){
			Registro9100Builder builder = new Registro9100Builder(descritor, registro);
			builder.addMensagemRegra(idMsg, null)
			.addNomeRegra("REGRA_RECUPERA_ECD_COMPLETA")
			.build(sessao, controleOcorrencia);
			
			return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "C040");
		}
		else{
			return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "C040");
		}
	}
}
