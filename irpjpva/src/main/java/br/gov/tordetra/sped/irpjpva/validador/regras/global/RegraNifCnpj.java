package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/*
<Regra>
	<Nome>REGRA_NIF_CNPJ</Nome>
	<Grupo>Global</Grupo>
	<Titulo>NIF informado para a empresa e CNPJ sem formato.</Titulo>
	<enunciado>Advertência: um número de identificação fiscal [NIF no Reg. 9000.] não foi informado para a empresa e o campo "CNPJ" [do reg. 0020] foi obtido sem o formato indicado:</enunciado>
	<documentacaoTecnica>Se a Pessoa Jurídica não estiver classificada como residente no Brasil para fins fiscais, o campo “CNPJ” será obtido do campo do mesmo nome do registro de número “0020”, a partir do primeiro campo, sequencialmente, cujo conteúdo não esteja em formato numérico. Se o NIF da empresa não estiver informado no Reg. “9000”, e o campo CNPJ tiver sido obtido neste passo e apresentar algum caractere de formatação, emitir a advertência.</documentacaoTecnica>
</Regra>
 */
public class RegraNifCnpj extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {
		
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		IIteradorRegistro registros = null;
		
		try {
			// The query takes no parameters; it alone selects the records where NIF is absent and
			// CNPJ carries formatting.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NIF_CNPJ.toString(), null);
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			// Closed only when iteration completes; on a persistence failure the trace is printed
			// and any partial list is still returned.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	/**
	 * Besides returning a warning, this also inserts a 9100 record for the same rule and message,
	 * so every call has a side effect on the bookkeeping.
	 */
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_NIF_CNPJ.name();
		String idRegra = "REGRA_NIF_CNPJ";
		Campo 	campo =  registro.getCampo("CNPJ");
		// The 9100 entry is written before the warning is built, so the two always describe the
		// same CNPJ field.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

}
