/*
 * Applies the check of RegraPreenchimentoImuneIsentaDesobrigada only for layouts whose descriptor
 * id is 2000 or more. It rebuilds an Escrituracao from DT_FIN and SIT_ESPECIAL of the session's
 * record 0000 and picks the layout descriptor by the final date. It then fetches the other rule
 * from the object factory by id and delegates to it. Without record 0000 in the session, or with a
 * layout that is unknown or below 2000, the field passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;

import java.util.Calendar;
import java.util.Map;

public class RegraPreenchimentoImuneIsentaDesobrigadaCriar implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	@Inject
	private SessaoVep sessao;

	@Inject
	private IPersistencia persistencia;

	@Inject
	private DescritorEscrituracao descritor;
	
	@Inject
	private FabricaObjetosVep fabricaObjetos;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		if (reg0000 != null) {
			
			String dtFin0000    = reg0000.getCampo("DT_FIN").getValor();
			String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();
			
			Escrituracao escrituracao = new Escrituracao();
			escrituracao.setDataFinal(UtilData.converterDataSped2Date(dtFin0000));			
			// Integer.valueOf needs SIT_ESPECIAL to be a decimal integer string; an empty or
			// non-numeric value throws NumberFormatException out of validar.
			escrituracao.setSitEspecial(Integer.valueOf(sitEspecial));
			
			EnumXmlDescritorEscrituracao xmlDescritor = null;
			// For a special situation the layout is chosen by the date exactly one year before
			// DT_FIN, so a final date in year Y selects the descriptor for year Y-1. Otherwise
			// DT_FIN itself selects it.
			if(escrituracao.isSituacaoEspecial()){
				
				Calendar c = Calendar.getInstance();
				c.setTime(escrituracao.getDataFinal());
				c.set(Calendar.YEAR, c.get(Calendar.YEAR)-1);
				
				xmlDescritor = EnumXmlDescritorEscrituracao.get(c.getTime()); 
				
			}else{
				
				xmlDescritor = EnumXmlDescritorEscrituracao.get(escrituracao.getDataFinal());
			}
			
			if(xmlDescritor!=null && xmlDescritor.getIdDescritor() >= 2000 ){
				// The delegate is looked up by id and cast, so that id must map to a
				// RegraPreenchimentoImuneIsentaDesobrigada or the cast throws ClassCastException.
				RegraPreenchimentoImuneIsentaDesobrigada regra = (RegraPreenchimentoImuneIsentaDesobrigada)fabricaObjetos.getInstanciaPorId("REGRA_PREENCHIMENTO_IMUNE_ISENTA_DESOBRIGADA"); 
				return regra.validar(campo, registro);
			}
				
			
		}
		
		return new Sucesso();
	}

	public void parametrizar(Map<String, Object> parametros) {

	}

}
