/*
 * Checks the signatories in register 0930 once all records are read, emitting at most one error.
 * It counts the 0930 records whose IDENT_QUALIF equals 900 and those where it differs. It also
 * reads FORMA_TRIB and TIP_ESC_PRE from the 0010 record held in the session and combines all four
 * values in one condition. The first parent record found only serves as the error's location, and
 * the error names register 0930. Persistence failures are printed, and whatever was collected is
 * returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
<Regra>
	<Nome>REGRA_OBRIGATORIO_ASSIN_CONTADOR</Nome>
	<Grupo>Global</Grupo>
	<Titulo>Preenchimento do bloco 0 [ECF] com assinatura do contabilista.</Titulo>
	<documentacaoTecnica>Erro quando não há 0930 com (IDENT_QUALIF <> 900) OR quando não há 0930 com (IDENT_QUALIF = 900) AND
	((0010.FORMA_TRIB diferente de 8 e 9) OR (0010.TIP_ESC_PRE = C))</documentacaoTecnica>
</Regra>
 */

public class RegraObrigatorioAssinContador extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	public RegraObrigatorioAssinContador(){
		super();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Accepts and ignores any parameters.
	 */
	public void parametrizar(Map<String, Object> parans) {
		//Nada a ser feito
	}
	
		
	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao	{
		
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		try	{	
						
			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();			
						
			//Contabilista
			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("IDENT_QUALIF", "900", EnumComparadores.IGUAL);
			filtros.add(filtro);			
			// This count covers only the 0930 records with IDENT_QUALIF equal to 900; no records
			// are loaded.
			long qtdIgual = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("0930"), filtros);
			
			
			//Não contabilista
			filtro.setComparador(EnumComparadores.DIFERENTE);			
			// filtros still holds the same filtro object, whose comparator was just switched to
			// DIFERENTE, so this second count covers the 0930 records with IDENT_QUALIF other than
			// 900.
			long qtdDiferente = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("0930"), filtros);						
			
			//Recuperando informações necessárias para a regra
			Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
			// Both fields are read directly from the 0010 record, so that record must already be
			// stored in the session under this key.
			String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
			String tipEscPre = reg0010.getCampo("TIP_ESC_PRE").getValor();
			
			// The error fires when there is no non-900 signatory, or when there is no 900
			// signatory and either FORMA_TRIB is not 8 or 9 or TIP_ESC_PRE is C. For example,
			// qtdDiferente 2, qtdIgual 0, FORMA_TRIB 8 and TIP_ESC_PRE B give no error, while the
			// same values with TIP_ESC_PRE C give one. matches tests the whole value, so 89 does
			// not count as 8|9.
			if (qtdDiferente == 0 || (qtdIgual == 0 && (!formaTrib.matches("8|9") || tipEscPre.equals("C")))){				
				// The empty filter list takes the first parent record of any content, used only to
				// locate the error.
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
				inconsistencias.add(getInconsistencia(registro));										
			}
									
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia (Registro registro)	{
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_ASSIN_CONTADOR.name();
		// The error is tied to the given record as parent and names register 0930.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "0930");
	}
	
	
}
