/*
 * Checks a record's COD_BARRA against its 0220 child records. When the record's own COD_BARRA is
 * blank, it loads the children through the persistence layer and reports one error on that field
 * if any child has a non-blank COD_BARRA. An ExcecaoAcessoPersistencia is caught and printed, so
 * the call still returns the list it has built so far.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioCodBarra extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// Read from the record being validated. The children are queried only when this value is
		// blank, so a filled COD_BARRA needs no database access.
		String codBarra0200 = registro.getCampo("COD_BARRA").getValor();
		
		if (Campo.verificaVazio(codBarra0200)) {
			
			 try {
				 
				 ArrayList<FiltroCampoValorComparador> parametrosCampoValor = new ArrayList<FiltroCampoValorComparador>();
				 
				 // Children are selected by the 0220 metadata and this record's id, and the filter
				 // list is passed with no entries.
				 IIteradorRegistro registros = persistencia.getRegistroDAO()
							.selecionarRegistrosFilhos(descritor.getMetadadosRegistro("0220"),
									registro.getId(), parametrosCampoValor);
				 
				 
				 for (Registro registro0220 : registros) {
					if (!Campo.verificaVazio(registro0220.getCampo("COD_BARRA").getValor())){
						
						inconsistencias.add(FabricaInconsistencia
								.getSingleton()
								.getErro(MensagensValidador.MSG_OBRIGATORIO_COD_BARRA.name(), 
										registro, 
										registro.getCampo("COD_BARRA"),
										null));
						// One error per record is enough. Stopping at the first child with a code
						// keeps several filled 0220 lines from adding the same message more than
						// once.
						break;
					}
				}
				
				 // Releases the iterator after the loop, whether it ran to the end or stopped at
				 // the break.
				 registros.fechar();
				 
			 } catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}
			
		}
		
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
