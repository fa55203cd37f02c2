package br.gov.tordetra.sped.irpjpva.relatorios.util;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.IEntidadeColunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class UtilRelatorios {
	
	private static final int QTDE_BRANCOS_PADRAO = 0;
	private static final int NUM_METODO_A_COMECAR_PADRAO = 1;

	/**
	 * True when the third character from the end is a comma, e.g. "12,50"; strings shorter than 3
	 * characters return false.
	 */
	public static boolean isNumeroComCentavos(String valorCampo) {
		if (valorCampo!=null && !valorCampo.isEmpty() 
				&& (valorCampo.isEmpty() || valorCampo.length() >= 3)) {
			char c = valorCampo.charAt(valorCampo.length() - 3);
			return (c == ',');
		}
		return false;
	}

	/**
	 * Cópia do registro com a sua lista de campos: dela se tiram colunas dos títulos sem mudar o
	 * descritor, que é compartilhado (os seus campos fazem as tabelas dos bancos criados depois).
	 */
	public static MetadadosRegistro copiarComCampos(MetadadosRegistro metadados) {
		MetadadosRegistro copia = new MetadadosRegistro(metadados.getId(), metadados.getRotulo(), metadados.getDescricao());
		copia.getMetadadosCampos().addAll(metadados.getMetadadosCampos());
		return copia;
	}

	/**
	 * Preenche os nomes das colunas (com base nos descritores de escituração
	 * benm como o título do registro (titulo criado para os registros nas fichas de
	 * conferência).
	 * 
	 * Caso seja encontrado os caracteres "<html>" na String retornada pelo descritor
	 * de escrituração, estes serão removidos. Em seguida as strings "<br>" e "<br/>" 
	 * serão substituidas por espaço.
	 * 
	 * Por fim, o metodo utilizado para setar o nome da coluna através da abstrata
	 * IEntidadeColunas é obtido através de reflexão, usando os parâmetros passados para 
	 * o método.
	 * 
	 * @param registro
	 * @param metadadosRegistro
	 * @param args : 
	 * 			- o primeiro parâmetro indica qual o poder de o número de tituloColuna
	 * a começar, se nada for informado, o primeiro número de tituloColuna será 1 (um).
	 * 			- o segundo parâmetro indica a quantidade de espaços em branco a ser
	 * concatenado as nomes das colunas anterior  à primeira a ser setada
	 * 			- através do terceiro parâmetro se informa a quantidade de espaços antes 
	 * da primeira palavra da String contendo o registro a ser utilizado como título
	 * do relatório.
	 */
	public static void preencherTitulos(IEntidadeColunas registro, MetadadosRegistro metadadosRegistro, int... args){
		int numMetodoAComecar = NUM_METODO_A_COMECAR_PADRAO;
		int qtdBrancos = QTDE_BRANCOS_PADRAO ;
		int qtdBrancosTitulo = 0;
		
		if(null == metadadosRegistro){
			return;
		}
		// More than three extra arguments make the method return without filling anything, not
		// even the report title.
		if (args.length > 3){
			return;
		}
		if(args.length > 0) {
			if(args.length == 1) {
				numMetodoAComecar = args[0];
			} else if(args.length == 2){
				numMetodoAComecar = args[0];
				qtdBrancos = args[1];
			} else if(args.length == 3) {
				numMetodoAComecar = args[0];
				qtdBrancos = args[1];
				qtdBrancosTitulo = args[2];
			}
		}
		List<MetadadosCampo> listaCampos = metadadosRegistro.getMetadadosCampos();
		Method method;
		Class[] paramString = new Class[1];
		paramString[0] = String.class;
		// The title gets qtdBrancosTitulo leading spaces, e.g. 3 gives "   Registro X - desc".
		registro.setTituloRelatorio((qtdBrancosTitulo>0?String.format("%"+qtdBrancosTitulo +"s", ""):"") + "Registro " + metadadosRegistro.getId() + " - " + metadadosRegistro.getDescricao());			
		String rotulo = "";
		try {
			// Columns 1 to numMetodoAComecar-1 are filled with qtdBrancos spaces; e.g. start 3
			// with 2 blanks fills setTituloColuna1 and 2 with "  ".
			if(numMetodoAComecar > 1){
				rotulo = qtdBrancos > 0 ? String.format("%"+qtdBrancos +"s", "") : "";
				for (int aux = 1; aux <  numMetodoAComecar; aux ++){
					// getDeclaredMethod only finds methods declared on the concrete class itself;
					// a missing setter stops the loop and goes to the exception handler.
					method = registro.getClass().getDeclaredMethod("setTituloColuna" + aux , paramString);
					method.invoke(registro, rotulo);
				}
				
			}
			rotulo = "";
			int i = numMetodoAComecar > 1? numMetodoAComecar : 1;
			Iterator<MetadadosCampo> iterator = listaCampos.iterator();
			while (iterator.hasNext()) {
				MetadadosCampo metadadosCampo = iterator.next();
				// The REG field is skipped and does not use up a column number.
				if (metadadosCampo.getId().equals("REG")) {
					continue;
				}
				rotulo = metadadosCampo.getRotulo();
				if(rotulo.contains("html") || rotulo.contains("<br>")){
					
					// HTML wrappers are stripped and line breaks become spaces so the label fits
					// on one line.
					rotulo = metadadosCampo.getRotulo()
							.replaceAll("<html>", "")
							.replaceAll("</html>", "")
							.replaceAll("<br>", " ")
							.replaceAll("<br/>", " ");
				}
				
				method = registro.getClass().getDeclaredMethod("setTituloColuna" + i , paramString);
				method.invoke(registro, rotulo);
				i++;
			}
			
		} catch (Exception e) {
			// Errors are handed to the handler and not rethrown, so titles set before the failure
			// are kept.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}
	
	public static void main(String[] args) {
		System.out.println(String.format("%0s", "").concat("W"));
	}
}
