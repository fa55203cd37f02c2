/*
 * Once all records are read, runs the REGRA_CONTA_Y665 query and turns each returned row into an
 * inconsistency on COD_CTA. getInconsistencia picks the severity for each row from the
 * Registro0000 record, which must already be stored in the session under that key. Only the
 * warning path also writes a 9100 entry through Registro9100Builder, using the descritor, sessao
 * and controleOcorrencia fields from the base class.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementação da regra REGRA_CONTA_Y665.
 *  
 * Gera advertência no campo COD_CTA quando o ano de DT_INI do Registro 0000 é 2014 e erro nos demais casos.
 * 
 */
public class RegraContaY665 extends ValidadorAbstratoEcf implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Método padrão da Interface {@link IValidadorAoTerminarLeituraDeTodosRegistros} usado para submeter
	 * o campo informado a validacoes globais
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO dao = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			//Executa query e retorna buffer de registros
			registros = dao.executarPesquisa(metadados, EnumQueries.REGRA_CONTA_Y665.toString(), null);
			for (Registro r : registros) {
				inconsistencias.add(getInconsistencia(r));
			}
			// The iterator is closed after the loop finishes, before the list is returned.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the rows converted so far are still returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro reg){
		String idMsg = MensagensValidador.MSG_CONTA_Y665.name();
		Campo campo = reg.getCampo("COD_CTA");

				
		// Registro0000 is fetched again for every row; if the session lacks it, the next line
		// throws a NullPointerException.
		Registro REG0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// DT_INI must have at least eight characters, or substring throws. Example: "01012014"
		// gives substring(4,8) = "2014", so the row becomes a warning; "01012015" gives "2015" and
		// an error.
		String DT_INI = REG0000.getCampo("DT_INI").getValor();
		// Ano ocupa as posicoes 4 a 8 de DT_INI
		if(DT_INI.substring(4,8).equals("2014")){
			// The 9100 entry is written only in this branch; the error branch below writes none.
			Registro9100Builder builder9100 = new Registro9100Builder(descritor, reg);
			builder9100.addCampo(campo)
			.addMensagemRegra(idMsg, null)
			.addNomeRegra("REGRA_CONTA_Y665")
			.build(sessao,controleOcorrencia);
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, reg, campo, null);
			
		}
		else
			return FabricaInconsistencia.getSingleton().getErro(idMsg, reg, campo, null);
		
		
	}
}
